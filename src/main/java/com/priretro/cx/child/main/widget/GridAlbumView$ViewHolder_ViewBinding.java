/*
 * Connects a GridAlbumView.ViewHolder to the four child views of one inflated album item, and
 * later disconnects them. The constructor looks up each view by id under the source view and
 * assigns it to the holder's field. unbind drops the holder reference and nulls those fields, and
 * it may run only once.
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

public class GridAlbumView$ViewHolder_ViewBinding implements Unbinder {
  private GridAlbumView.ViewHolder target;

  @UiThread
  public GridAlbumView$ViewHolder_ViewBinding(GridAlbumView.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and names the quoted field in the message. The item layout therefore has to contain all four
    // ids.
    target.mAlbumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'mAlbumImage'", CoverView.class);
    target.mAlbumName = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'mAlbumName'", TextView.class);
    target.mAlbumDescription = Utils.findRequiredViewAsType(source, R.id.album_description, "field 'mAlbumDescription'", TextView.class);
    target.mStoryCount = Utils.findRequiredViewAsType(source, R.id.story_count, "field 'mStoryCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridAlbumView.ViewHolder target = this.target;
    // A second unbind finds the target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumImage = null;
    target.mAlbumName = null;
    target.mAlbumDescription = null;
    target.mStoryCount = null;
  }
}
