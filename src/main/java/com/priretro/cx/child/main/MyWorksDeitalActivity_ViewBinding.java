/*
 * Connects each view field of MyWorksDeitalActivity to its view by id, and clears those fields
 * again in unbind.
 */
package com.priretro.cx.child.main;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

public class MyWorksDeitalActivity_ViewBinding implements Unbinder {
  private MyWorksDeitalActivity target;

  @UiThread
  public MyWorksDeitalActivity_ViewBinding(MyWorksDeitalActivity target) {
    // The activity's decor view serves as the root under which all ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWorksDeitalActivity_ViewBinding(MyWorksDeitalActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; the quoted field name
    // goes into the error raised when a view is missing or has the wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mCretificateIv = Utils.findRequiredViewAsType(source, R.id.iv_certificate, "field 'mCretificateIv'", ImageView.class);
    target.mPlayLyricLay = Utils.findRequiredViewAsType(source, R.id.lly_play_lyric, "field 'mPlayLyricLay'", LinearLayout.class);
    target.mPlayMusicLay = Utils.findRequiredViewAsType(source, R.id.lly_play_music, "field 'mPlayMusicLay'", LinearLayout.class);
    target.mPlayVideoLay = Utils.findRequiredViewAsType(source, R.id.lly_play_video, "field 'mPlayVideoLay'", LinearLayout.class);
    target.mContentDailogLay = Utils.findRequiredViewAsType(source, R.id.lly_content_dialog, "field 'mContentDailogLay'", FrameLayout.class);
    target.mSongWordTv = Utils.findRequiredViewAsType(source, R.id.tv_song_word, "field 'mSongWordTv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mMusicStateTv = Utils.findRequiredViewAsType(source, R.id.tv_music_state, "field 'mMusicStateTv'", TextView.class);
    target.mStandardGSYVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mStandardGSYVideoPlayer'", JzvdStd.class);
  }

  /**
   * Can run only once: a second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyWorksDeitalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the binding no longer refers to the activity, and then every
    // view field is nulled so the activity holds no view references.
    this.target = null;

    target.mTitleBar = null;
    target.mCretificateIv = null;
    target.mPlayLyricLay = null;
    target.mPlayMusicLay = null;
    target.mPlayVideoLay = null;
    target.mContentDailogLay = null;
    target.mSongWordTv = null;
    target.mWebView = null;
    target.mMusicStateTv = null;
    target.mStandardGSYVideoPlayer = null;
  }
}
