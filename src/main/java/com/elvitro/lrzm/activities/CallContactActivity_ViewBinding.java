/*
 * Wires CallContactActivity's view fields to its layout and clears them on unbind. The constructor
 * finds each required id under the root view, checks its type and stores it in the matching
 * activity field. unbind() nulls all six fields and throws on a second call.
 */
package com.elvitro.lrzm.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.lrzm.R;

public class CallContactActivity_ViewBinding implements Unbinder {
  private CallContactActivity target;

  public CallContactActivity_ViewBinding(CallContactActivity target) {
    // The decor-view root requires the activity's content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public CallContactActivity_ViewBinding(CallContactActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted field name goes into
    // the message.
    target.llSms = Utils.findRequiredViewAsType(source, R.id.ll_sms, "field 'llSms'", LinearLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.actionMenu = Utils.findRequiredViewAsType(source, R.id.action_menu, "field 'actionMenu'", ImageView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallContactActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSms = null;
    target.llPhone = null;
    target.tvName = null;
    target.tvPhone = null;
    target.actionMenu = null;
    target.iv_photo = null;
  }
}
