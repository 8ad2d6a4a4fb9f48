/*
 * Fills the cover, name and description fields of a GridStoryView.ViewHolder from views found by
 * id in one inflated song item, and clears them on unbind.
 */
package com.priretro.cx.child.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.CoverView;

public class GridStoryView$ViewHolder_ViewBinding implements Unbinder {
  private GridStoryView.ViewHolder target;

  @UiThread
  public GridStoryView$ViewHolder_ViewBinding(GridStoryView.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or its view has another type, so the item
    // layout must supply all three.
    target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
    target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridStoryView.ViewHolder target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSongImage = null;
    target.mSongName = null;
    target.mSongDescription = null;
  }
}
