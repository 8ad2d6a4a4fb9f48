/*
 * Connects the work row holder's cover, name and type fields to views looked up by id in the
 * inflated row. unbind clears them and throws if it is called a second time.
 */
package com.priretro.cx.child.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.CoverView;

public class WorkSearchItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private WorkSearchItemBinder.ViewHolder holder;

  @UiThread
  public WorkSearchItemBinder$ViewHolder_ViewBinding(WorkSearchItemBinder.ViewHolder holder,
      View view) {
    this.holder = holder;

    // Throws with the quoted field name when the id is missing or the view's class does not match.
    holder.mSongImage = Utils.findRequiredViewAsType(view, R.id.song_image, "field 'mSongImage'", CoverView.class);
    holder.mSongName = Utils.findRequiredViewAsType(view, R.id.song_name, "field 'mSongName'", TextView.class);
    holder.mSongType = Utils.findRequiredViewAsType(view, R.id.song_type, "field 'mSongType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkSearchItemBinder.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling this first turns any repeated unbind into the exception above.
    this.holder = null;

    holder.mSongImage = null;
    holder.mSongName = null;
    holder.mSongType = null;
  }
}
