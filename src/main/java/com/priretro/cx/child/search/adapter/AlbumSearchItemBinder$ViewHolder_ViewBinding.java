/*
 * Wires the album row holder's six view fields to views found by id in an inflated row, and later
 * releases them. The constructor keeps the holder and fills every field. unbind may run only once,
 * because clearing the kept holder reference is what makes a second call throw.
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
import com.priretro.cx.child.common.widget.CoverView;

public class AlbumSearchItemBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding filled. It becomes null once unbind has run, and that null is
   * how a repeated unbind is detected.
   */
  private AlbumSearchItemBinder.ViewHolder holder;

  @UiThread
  public AlbumSearchItemBinder$ViewHolder_ViewBinding(AlbumSearchItemBinder.ViewHolder holder, View view) {
    this.holder = holder;

    // Each lookup finds the view with that id under the row and casts it to the given class. The
    // quoted field name goes into the error thrown when the view is missing or of another type.
    holder.mSongImage = Utils.findRequiredViewAsType(view, R.id.song_image, "field 'mSongImage'", CoverView.class);
    holder.mSongDescription = Utils.findRequiredViewAsType(view, R.id.song_description, "field 'mSongDescription'", TextView.class);
    holder.mSongName = Utils.findRequiredViewAsType(view, R.id.song_name, "field 'mSongName'", TextView.class);
    holder.mSongOperation = Utils.findRequiredViewAsType(view, R.id.song_operation, "field 'mSongOperation'", ImageView.class);
    holder.mSongCount = Utils.findRequiredViewAsType(view, R.id.song_count, "field 'mSongCount'", TextView.class);
    holder.mSongExpiredDay = Utils.findRequiredViewAsType(view, R.id.song_expired_day, "field 'mSongExpiredDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumSearchItemBinder.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so this binding no longer reaches the holder and any later unbind
    // call fails the null check.
    this.holder = null;

    holder.mSongImage = null;
    holder.mSongDescription = null;
    holder.mSongName = null;
    holder.mSongOperation = null;
    holder.mSongCount = null;
    holder.mSongExpiredDay = null;
  }
}
