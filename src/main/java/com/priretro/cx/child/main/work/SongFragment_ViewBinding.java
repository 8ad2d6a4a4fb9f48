/*
 * Connects SongFragment's mSmartRecyclerView field to the view with id smart_recycler_view inside
 * the given root view, and clears that field again on unbind.
 */
package com.priretro.cx.child.main.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.SmartRecyclerView;

public class SongFragment_ViewBinding implements Unbinder {
  private SongFragment target;

  @UiThread
  public SongFragment_ViewBinding(SongFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not a SmartRecyclerView.
    target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRecyclerView = null;
  }
}
