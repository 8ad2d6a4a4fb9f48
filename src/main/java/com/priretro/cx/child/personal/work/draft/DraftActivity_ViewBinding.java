/*
 * Connects DraftActivity's four @BindView fields to views looked up by id under a root view, and
 * sets them back to null in unbind.
 */
package com.priretro.cx.child.personal.work.draft;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.player.ui.PlayerBottomBar;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.common.widget.TitleBar;

public class DraftActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null on unbind, which marks this binding as already
   * cleared.
   */
  private DraftActivity target;

  @UiThread
  public DraftActivity_ViewBinding(DraftActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftActivity_ViewBinding(DraftActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type. The
    // field name string goes into that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mPlayerBottomBar = Utils.findRequiredViewAsType(source, R.id.player_bottom_bar, "field 'mPlayerBottomBar'", PlayerBottomBar.class);
  }

  /**
   * Clears the target before nulling the fields, so a second call throws instead of running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    DraftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mStateView = null;
    target.mPlayerBottomBar = null;
  }
}
