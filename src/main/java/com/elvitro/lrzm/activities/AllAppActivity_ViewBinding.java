/*
 * Wires AllAppActivity's view fields to the views of its layout, and clears them again on unbind.
 * The constructor looks up each id under the root view, checks the view's type and stores it in
 * the matching activity field. unbind() then sets every field to null. Build it only after the
 * activity's content view is set, and unbind it once.
 */
package com.elvitro.lrzm.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.elvitro.lrzm.R;

public class AllAppActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private AllAppActivity target;

  public AllAppActivity_ViewBinding(AllAppActivity target) {
    // Uses the window's decor view as the root, so any id in the whole window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AllAppActivity_ViewBinding(AllAppActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.rvTool = Utils.findRequiredViewAsType(source, R.id.rv_tool, "field 'rvTool'", RecyclerView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    target.actionBack = Utils.findRequiredViewAsType(source, R.id.action_back, "field 'actionBack'", ImageView.class);
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.actionMenu = Utils.findRequiredViewAsType(source, R.id.action_menu, "field 'actionMenu'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.actionSubmit = Utils.findRequiredViewAsType(source, R.id.action_submit, "field 'actionSubmit'", TextView.class);
    target.tvAddTool = Utils.findRequiredViewAsType(source, R.id.tv_add_tool, "field 'tvAddTool'", TextView.class);
    target.rvAddTool = Utils.findRequiredViewAsType(source, R.id.rv_add_tool, "field 'rvAddTool'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    AllAppActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be freed while the activity object lives on.
    target.rvTool = null;
    target.background = null;
    target.actionBack = null;
    target.actionTitle = null;
    target.actionMenu = null;
    target.rlTitle = null;
    target.actionSubmit = null;
    target.tvAddTool = null;
    target.rvAddTool = null;
    target.mTabLayout = null;
  }
}
