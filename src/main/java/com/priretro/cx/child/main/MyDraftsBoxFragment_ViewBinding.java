/*
 * Connects MyDraftsBoxFragment to its view: the constructor finds recycler_view in the source view
 * and stores it in the fragment's mSmartRecyclerView field. unbind clears that field and the
 * stored target, so a second unbind finds no target and throws IllegalStateException.
 */
package com.priretro.cx.child.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.SmartRecyclerView;

public class MyDraftsBoxFragment_ViewBinding implements Unbinder {
  private MyDraftsBoxFragment target;

  @UiThread
  public MyDraftsBoxFragment_ViewBinding(MyDraftsBoxFragment target, View source) {
    this.target = target;

    // The message names the field, so a missing or wrongly typed recycler_view can be traced back
    // to mSmartRecyclerView.
    target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before it is nulled, so its field can still be cleared
    // afterwards.
    MyDraftsBoxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRecyclerView = null;
  }
}
