/*
 * Fills the header holder's title, right-text and arrow fields from views in an inflated row and
 * clears them on unbind. The holder is kept only so unbind can reach it, and a second unbind
 * throws.
 */
package com.priretro.cx.child.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class SearchItemHeadViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private SearchItemHeadViewBinder.ViewHolder holder;

  @UiThread
  public SearchItemHeadViewBinder$ViewHolder_ViewBinding(SearchItemHeadViewBinder.ViewHolder holder, View view) {
    this.holder = holder;

    // Each lookup throws when the id is missing or the view is of another class, and the message
    // names the field.
    holder.mTitleName = Utils.findRequiredViewAsType(view, R.id.title_name, "field 'mTitleName'", TextView.class);
    holder.mRightText = Utils.findRequiredViewAsType(view, R.id.right_text, "field 'mRightText'", TextView.class);
    holder.mArrows = Utils.findRequiredViewAsType(view, R.id.arrows_img, "field 'mArrows'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchItemHeadViewBinder.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the reference before the fields is what marks this binding as used up.
    this.holder = null;

    holder.mTitleName = null;
    holder.mRightText = null;
    holder.mArrows = null;
  }
}
