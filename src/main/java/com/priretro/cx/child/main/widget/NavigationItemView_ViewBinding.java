/*
 * Connects NavigationItemView's image, title, arrow and subtitle fields to the children with
 * matching ids, and nulls them on unbind. The view binds itself after inflating, so the
 * single-argument constructor searches the view's own children.
 */
package com.priretro.cx.child.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class NavigationItemView_ViewBinding implements Unbinder {
  private NavigationItemView target;

  @UiThread
  public NavigationItemView_ViewBinding(NavigationItemView target) {
    this(target, target);
  }

  @UiThread
  public NavigationItemView_ViewBinding(NavigationItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the declared class, so the
    // navigation layout must supply all four views.
    target.mItemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'mItemImage'", ImageView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemArrow = Utils.findRequiredViewAsType(source, R.id.item_arrow, "field 'mItemArrow'", ImageView.class);
    target.mItemSubtitle = Utils.findRequiredViewAsType(source, R.id.item_subtitle, "field 'mItemSubtitle'", TextView.class);
  }

  /**
   * Works once: the first call sets target to null, and any later call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    NavigationItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemImage = null;
    target.mItemTitle = null;
    target.mItemArrow = null;
    target.mItemSubtitle = null;
  }
}
