/*
 * Looks up nine views of a flashlight screen's layout and stores them in FlashlightActivity's
 * fields, then clears them again on unbind. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches under any given root. Butter Knife's Utils throws
 * if a view with the id is missing or is not of the requested type, so binding fails on the first
 * bad lookup.
 */
package com.elvitro.lrzm.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.lrzm.R;

public class FlashlightActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null and uses that null as the marker that bindings
     * were already cleared.
     */
    private FlashlightActivity target;

    public FlashlightActivity_ViewBinding(FlashlightActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FlashlightActivity_ViewBinding(FlashlightActivity target, View source) {
        this.target = target;

        target.actionBack = Utils.findRequiredViewAsType(source, R.id.action_back, "field 'actionBack'", ImageView.class);
        target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.ivBag = Utils.findRequiredViewAsType(source, R.id.iv_bag, "field 'ivBag'", ImageView.class);
        target.cbFlashLight = Utils.findRequiredViewAsType(source, R.id.cb_flash_light, "field 'cbFlashLight'", ImageView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
        target.cbSos = Utils.findRequiredViewAsType(source, R.id.cb_sos, "field 'cbSos'", ImageView.class);
        target.flFlashLight = Utils.findRequiredViewAsType(source, R.id.fl_flash_light, "field 'flFlashLight'", FrameLayout.class);
        target.flSos = Utils.findRequiredViewAsType(source, R.id.fl_sos, "field 'flSos'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FlashlightActivity target = this.target;
        // A second unbind call throws instead of silently nulling fields of an activity that is no
        // longer tracked.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBack = null;
        target.actionTitle = null;
        target.rlTitle = null;
        target.ivBag = null;
        target.cbFlashLight = null;
        target.background = null;
        target.cbSos = null;
        target.flFlashLight = null;
        target.flSos = null;
    }
}
