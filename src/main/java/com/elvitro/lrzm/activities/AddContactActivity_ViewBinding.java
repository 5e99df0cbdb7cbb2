/*
 * Looks up the three views of AddContactActivity by id and stores them in its fields, then clears
 * them again on unbind. The one-argument constructor searches from the window's decor view, and
 * findRequiredViewAsType fails when an id is missing or has the wrong type. unbind may run only
 * once: a second call throws IllegalStateException because target is already null.
 */
package com.elvitro.lrzm.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.view.city.RadiusImageView;

public class AddContactActivity_ViewBinding implements Unbinder {
  private AddContactActivity target;

  public AddContactActivity_ViewBinding(AddContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddContactActivity_ViewBinding(AddContactActivity target, View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", RadiusImageView.class);
    target.tvAddContact = Utils.findRequiredViewAsType(source, R.id.tv_add_contact, "field 'tvAddContact'", TextView.class);
    target.tvGetContact = Utils.findRequiredViewAsType(source, R.id.tv_get_contact, "field 'tvGetContact'", TextView.class);
  }

  @Override
  public void unbind() {
    AddContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvAddContact = null;
    target.tvGetContact = null;
  }
}
