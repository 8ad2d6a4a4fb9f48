/*
 * Wires an AlbumDetailItemBinder.ViewHolder's six view fields to views found by id inside a row
 * view, and clears them again on unbind. The constructor must run with the inflated row before the
 * holder reads any field. unbind works only once: the stored target is nulled, so a second call
 * throws IllegalStateException.
 */
package com.priretro.cx.child.main.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.CoverView;

public class AlbumDetailItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private AlbumDetailItemBinder.ViewHolder target;

  @UiThread
  public AlbumDetailItemBinder$ViewHolder_ViewBinding(AlbumDetailItemBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row or the view found
    // has another class, so the layout and the field types must agree.
    target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
    target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
    target.mSongDuration = Utils.findRequiredViewAsType(source, R.id.song_duration, "field 'mSongDuration'", TextView.class);
    target.mSongPlayCount = Utils.findRequiredViewAsType(source, R.id.song_play_count, "field 'mSongPlayCount'", TextView.class);
    target.mOperation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'mOperation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailItemBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a repeated unbind fails at the check
    // above.
    this.target = null;

    target.mSongImage = null;
    target.mSongDescription = null;
    target.mSongName = null;
    target.mSongDuration = null;
    target.mSongPlayCount = null;
    target.mOperation = null;
  }
}
