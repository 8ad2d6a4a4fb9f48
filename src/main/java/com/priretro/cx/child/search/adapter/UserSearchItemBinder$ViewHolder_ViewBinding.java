/*
 * Assigns the user row holder's avatar, name and two badge image fields from views found by id,
 * and nulls them on unbind. A second unbind throws because the stored holder has already been
 * cleared.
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
import com.priretro.cx.common.widget.RadiusImageView;

public class UserSearchItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private UserSearchItemBinder.ViewHolder holder;

  @UiThread
  public UserSearchItemBinder$ViewHolder_ViewBinding(UserSearchItemBinder.ViewHolder holder,
      View view) {
    this.holder = holder;

    // The lookup fails with an error naming the field if the id is absent or the view cannot be
    // cast to the given class.
    holder.mAutherImage = Utils.findRequiredViewAsType(view, R.id.song_author_header_iv, "field 'mAutherImage'", RadiusImageView.class);
    holder.mAuthorName = Utils.findRequiredViewAsType(view, R.id.song_author_tv, "field 'mAuthorName'", TextView.class);
    holder.mDaKa = Utils.findRequiredViewAsType(view, R.id.daka_img, "field 'mDaKa'", ImageView.class);
    holder.mLv = Utils.findRequiredViewAsType(view, R.id.lv_img, "field 'mLv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchItemBinder.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later unbind hits the null check and throws.
    this.holder = null;

    holder.mAutherImage = null;
    holder.mAuthorName = null;
    holder.mDaKa = null;
    holder.mLv = null;
  }
}
