/*
 * Finds the block's title, more link and album grid by id, stores them in its fields, and nulls
 * those fields on unbind. A second unbind throws because the target is already cleared.
 */
package com.priretro.cx.child.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class GridAlbumBlock_ViewBinding implements Unbinder {
  private GridAlbumBlock target;

  /**
   * The view binds itself, so it also serves as the search root and both arguments are the block.
   */
  @UiThread
  public GridAlbumBlock_ViewBinding(GridAlbumBlock target) {
    this(target, target);
  }

  @UiThread
  public GridAlbumBlock_ViewBinding(GridAlbumBlock target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
    target.mAlbumView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mAlbumView'", GridAlbumView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridAlbumBlock target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMore = null;
    target.mAlbumView = null;
  }
}
