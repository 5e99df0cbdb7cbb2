/*
 * Wires ContactListActivity's annotated view fields to the views in its layout. The constructor
 * finds each view by id under the given root and checks its type before assigning it. The
 * one-argument constructor uses the activity window's decor view as that root. unbind sets every
 * bound field back to null.
 */
package com.elvitro.lrzm.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.lrzm.R;

public class ContactListActivity_ViewBinding implements Unbinder {
  private ContactListActivity target;

  public ContactListActivity_ViewBinding(ContactListActivity target) {
    // Uses the whole window's decor view, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ContactListActivity_ViewBinding(ContactListActivity target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, throws here and names the field in the message.
    target.actionBack = Utils.findRequiredViewAsType(source, R.id.action_back, "field 'actionBack'", ImageView.class);
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvTool = Utils.findRequiredViewAsType(source, R.id.rv_tool, "field 'rvTool'", RecyclerView.class);
    target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    target.actionSelectedAll = Utils.findRequiredViewAsType(source, R.id.action_selected_all, "field 'actionSelectedAll'", ImageView.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
  }

  @Override
  public void unbind() {
    ContactListActivity target = this.target;
    // Clearing target makes a second unbind call fail instead of silently clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBack = null;
    target.actionTitle = null;
    target.rlTitle = null;
    target.rvTool = null;
    target.llSubmit = null;
    target.background = null;
    target.actionSelectedAll = null;
    target.llSave = null;
    target.etInput = null;
  }
}
