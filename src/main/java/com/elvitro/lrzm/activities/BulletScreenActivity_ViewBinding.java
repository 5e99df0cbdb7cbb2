/*
 * Wires BulletScreenActivity's view fields to its layout and clears them on unbind.
 * ButterKnife.bind(this) in that activity creates this class. Each required id is looked up under
 * the root view and type-checked before being stored in the activity's field. unbind() nulls the
 * fields and refuses a second call.
 */
package com.elvitro.lrzm.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.lrzm.R;

public class BulletScreenActivity_ViewBinding implements Unbinder {
  private BulletScreenActivity target;

  public BulletScreenActivity_ViewBinding(BulletScreenActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BulletScreenActivity_ViewBinding(BulletScreenActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not the expected type, naming the field in the
    // message.
    target.actionBack = Utils.findRequiredViewAsType(source, R.id.action_back, "field 'actionBack'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", AppCompatEditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
    target.tvBullet = Utils.findRequiredViewAsType(source, R.id.tv_bullet, "field 'tvBullet'", TextView.class);
  }

  @Override
  public void unbind() {
    BulletScreenActivity target = this.target;
    // A repeated unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBack = null;
    target.llBottom = null;
    target.etInput = null;
    target.btnSubmit = null;
    target.background = null;
    target.tvBullet = null;
  }
}
