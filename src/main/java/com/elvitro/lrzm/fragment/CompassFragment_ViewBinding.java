/*
 * Fills CompassFragment's bound view fields from an inflated layout and clears them again. The
 * constructor looks up each id in source and casts it to the field's type; findRequiredViewAsType
 * throws if a view is missing or has another type, so a layout change fails at bind time. unbind
 * nulls the same fields and may run only once.
 */
package com.elvitro.lrzm.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.view.CompassView;

public class CompassFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CompassFragment target;

  @UiThread
  public CompassFragment_ViewBinding(CompassFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when a lookup fails.
    target.tvBright = Utils.findRequiredViewAsType(source, R.id.tv_bright, "field 'tvBright'", TextView.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
    target.miui = Utils.findRequiredViewAsType(source, R.id.miui, "field 'miui'", CompassView.class);
    target.ivWeaImg = Utils.findRequiredViewAsType(source, R.id.iv_wea_img, "field 'ivWeaImg'", ImageView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.llWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
    target.tvLatText = Utils.findRequiredViewAsType(source, R.id.tv_lat_text, "field 'tvLatText'", TextView.class);
    target.tvLat = Utils.findRequiredViewAsType(source, R.id.tv_lat, "field 'tvLat'", TextView.class);
    target.tvLongText = Utils.findRequiredViewAsType(source, R.id.tv_long_text, "field 'tvLongText'", TextView.class);
    target.tvLong = Utils.findRequiredViewAsType(source, R.id.tv_long, "field 'tvLong'", TextView.class);
    target.tvHpa = Utils.findRequiredViewAsType(source, R.id.tv_hpa, "field 'tvHpa'", TextView.class);
    target.tvAltitude = Utils.findRequiredViewAsType(source, R.id.tv_altitude, "field 'tvAltitude'", TextView.class);
    target.tvMagneticField = Utils.findRequiredViewAsType(source, R.id.tv_magnetic_field, "field 'tvMagneticField'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompassFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the fragment's references to the old layout's views; this list
    // must match the constructor's.
    target.tvBright = null;
    target.tvLock = null;
    target.miui = null;
    target.ivWeaImg = null;
    target.tvWeather = null;
    target.tvLocation = null;
    target.llWeather = null;
    target.tvLatText = null;
    target.tvLat = null;
    target.tvLongText = null;
    target.tvLong = null;
    target.tvHpa = null;
    target.tvAltitude = null;
    target.tvMagneticField = null;
  }
}
