/*
 * Connects the fifteen view fields of a MyLikeItemBinder.ViewHolder to the views in an inflated
 * item layout, and later clears them again. The constructor looks up each view by id under the
 * given root and stores it in the holder. unbind drops the holder reference and nulls every field,
 * and it may run only once per binding.
 */
package com.priretro.cx.child.personal.like;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.CoverView;
import com.priretro.cx.common.widget.RadiusImageView;

public class MyLikeItemBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private MyLikeItemBinder.ViewHolder target;

  /**
   * Must be given the holder's own item view as source, because every id is searched for under
   * that root.
   */
  @UiThread
  public MyLikeItemBinder$ViewHolder_ViewBinding(MyLikeItemBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing from the layout, or the view is not of the
    // named class, the call throws with the quoted field name in its message instead of leaving
    // the field null.
    target.song_image = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'song_image'", CoverView.class);
    target.song_author_header_iv = Utils.findRequiredViewAsType(source, R.id.song_author_header_iv, "field 'song_author_header_iv'", RadiusImageView.class);
    target.home_follow = Utils.findRequiredViewAsType(source, R.id.home_follow, "field 'home_follow'", ImageButton.class);
    target.song_author_tv = Utils.findRequiredViewAsType(source, R.id.song_author_tv, "field 'song_author_tv'", TextView.class);
    target.song_time_tv = Utils.findRequiredViewAsType(source, R.id.song_time_tv, "field 'song_time_tv'", TextView.class);
    target.shareNum_tv = Utils.findRequiredViewAsType(source, R.id.shareNum_tv, "field 'shareNum_tv'", TextView.class);
    target.commentNum_tv = Utils.findRequiredViewAsType(source, R.id.commentNum_tv, "field 'commentNum_tv'", TextView.class);
    target.favourNum_tv = Utils.findRequiredViewAsType(source, R.id.favourNum_tv, "field 'favourNum_tv'", TextView.class);
    target.workType_tv = Utils.findRequiredViewAsType(source, R.id.workType_tv, "field 'workType_tv'", TextView.class);
    target.workTitle_tv = Utils.findRequiredViewAsType(source, R.id.workTitle_tv, "field 'workTitle_tv'", TextView.class);
    target.workWord_tv = Utils.findRequiredViewAsType(source, R.id.workWord_tv, "field 'workWord_tv'", TextView.class);
    target.workType_lyric = Utils.findRequiredViewAsType(source, R.id.workType_lyric, "field 'workType_lyric'", TextView.class);
    target.workType_tune = Utils.findRequiredViewAsType(source, R.id.workType_tune, "field 'workType_tune'", TextView.class);
    target.workType_accompany = Utils.findRequiredViewAsType(source, R.id.workType_accompany, "field 'workType_accompany'", TextView.class);
    target.workType_sing = Utils.findRequiredViewAsType(source, R.id.workType_sing, "field 'workType_sing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLikeItemBinder.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer keeps the holder
    // reachable.
    this.target = null;

    target.song_image = null;
    target.song_author_header_iv = null;
    target.home_follow = null;
    target.song_author_tv = null;
    target.song_time_tv = null;
    target.shareNum_tv = null;
    target.commentNum_tv = null;
    target.favourNum_tv = null;
    target.workType_tv = null;
    target.workTitle_tv = null;
    target.workWord_tv = null;
    target.workType_lyric = null;
    target.workType_tune = null;
    target.workType_accompany = null;
    target.workType_sing = null;
  }
}
