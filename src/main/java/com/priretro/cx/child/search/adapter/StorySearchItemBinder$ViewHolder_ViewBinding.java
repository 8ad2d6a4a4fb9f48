/*
 * Connects the story row holder's cover, description, name and duration fields to views looked up
 * by id in an inflated row. unbind reverses this, and it works only once because it clears the
 * stored holder first.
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

public class StorySearchItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private StorySearchItemBinder.ViewHolder holder;

  @UiThread
  public StorySearchItemBinder$ViewHolder_ViewBinding(StorySearchItemBinder.ViewHolder holder, View view) {
    this.holder = holder;

    // Throws, naming the field, when the row has no view with this id or the view is not of the
    // requested class.
    holder.mSongImage = Utils.findRequiredViewAsType(view, R.id.song_image, "field 'mSongImage'", CoverView.class);
    holder.mSongDescription = Utils.findRequiredViewAsType(view, R.id.song_description, "field 'mSongDescription'", TextView.class);
    holder.mSongName = Utils.findRequiredViewAsType(view, R.id.song_name, "field 'mSongName'", TextView.class);
    holder.mSongDuration = Utils.findRequiredViewAsType(view, R.id.song_duration, "field 'mSongDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorySearchItemBinder.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // From here the binding no longer holds the holder, so a repeated unbind fails on the null
    // check above.
    this.holder = null;

    holder.mSongImage = null;
    holder.mSongDescription = null;
    holder.mSongName = null;
    holder.mSongDuration = null;
  }
}
