/*
 * Fills the row holder's image, name, description and duration fields from one inflated row view,
 * and clears them on unbind. The row holder in LinearVerticalStoryView binds itself against each
 * new row, so each row gets its own instance.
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

public class LinearVerticalStoryView$ViewHolder_ViewBinding implements Unbinder {
  private LinearVerticalStoryView.ViewHolder target;

  /**
   * Each lookup searches under source. A missing id or a view of another class throws, so the row
   * layout must contain all four ids with these types.
   */
  @UiThread
  public LinearVerticalStoryView$ViewHolder_ViewBinding(LinearVerticalStoryView.ViewHolder target,
      View source) {
    this.target = target;

    target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
    target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
    target.mSongDuration = Utils.findRequiredViewAsType(source, R.id.song_duration, "field 'mSongDuration'", TextView.class);
  }

  /**
   * Clearing the target first makes a repeated unbind fail at once instead of nulling the fields
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    LinearVerticalStoryView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSongImage = null;
    target.mSongName = null;
    target.mSongDescription = null;
    target.mSongDuration = null;
  }
}
