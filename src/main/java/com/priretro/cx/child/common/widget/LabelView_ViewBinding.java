/*
 * Binds LabelView's mTabLayout field to the view with id label_tab_layout and clears it again on
 * unbind. unbind drops the target reference first, so calling it a second time throws.
 */
package com.priretro.cx.child.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class LabelView_ViewBinding implements Unbinder {
  private LabelView target;

  @UiThread
  public LabelView_ViewBinding(LabelView target) {
    // The view itself is used as the source, so the lookup searches its own inflated children.
    this(target, target);
  }

  @UiThread
  public LabelView_ViewBinding(LabelView target, View source) {
    this.target = target;

    // Throws if the layout has no label_tab_layout view of type TabLayout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.label_tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelView target = this.target;
    // Throws if called after the bindings have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
  }
}
