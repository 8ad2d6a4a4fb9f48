/*
 * Fills a song row holder's avatar, author name and time fields from its item view, and clears
 * them on unbind. DetailSongBinder's holder runs this from its constructor, before it attaches
 * click listeners to those views.
 */
package com.priretro.cx.child.main.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.RadiusImageView;

public class DetailSongBinder$ViewHolder_ViewBinding implements Unbinder {
  private DetailSongBinder.ViewHolder target;

  @UiThread
  public DetailSongBinder$ViewHolder_ViewBinding(DetailSongBinder.ViewHolder target,
      View source) {
    this.target = target;

    // A lookup throws if detail_song_item lacks one of these ids or has a view of another class
    // under it.
    target.song_author_header_iv = Utils.findRequiredViewAsType(source, R.id.song_author_header_iv, "field 'song_author_header_iv'", RadiusImageView.class);
    target.song_author_tv = Utils.findRequiredViewAsType(source, R.id.song_author_tv, "field 'song_author_tv'", TextView.class);
    target.song_time_tv = Utils.findRequiredViewAsType(source, R.id.song_time_tv, "field 'song_time_tv'", TextView.class);
  }

  /**
   * Clearing target first makes a second unbind throw instead of repeating.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailSongBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.song_author_header_iv = null;
    target.song_author_tv = null;
    target.song_time_tv = null;
  }
}
