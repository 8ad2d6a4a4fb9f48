/*
 * Looks up the four views that AlbumDetailStoryTabFragment uses by id in its root view and assigns
 * them to the fragment's fields, then clears them on unbind. Each lookup throws if its id is
 * missing. The three typed fields also throw when the view has another class, while
 * mStateViewContainer is taken as a plain View. A second unbind throws IllegalStateException
 * because the first one nulls the target.
 */
package com.priretro.cx.child.main.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlbumDetailStoryTabFragment_ViewBinding implements Unbinder {
  private AlbumDetailStoryTabFragment target;

  @UiThread
  public AlbumDetailStoryTabFragment_ViewBinding(AlbumDetailStoryTabFragment target,
      View source) {
    this.target = target;

    target.mStoryView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mStoryView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mStateViewContainer = Utils.findRequiredView(source, R.id.state_view_container, "field 'mStateViewContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailStoryTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoryView = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
    target.mStateViewContainer = null;
  }
}
