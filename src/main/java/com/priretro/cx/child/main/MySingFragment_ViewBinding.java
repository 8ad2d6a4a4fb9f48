/*
 * Connects MySingFragment to its view: the constructor finds recycler_view as a SmartRecyclerView
 * and stores it in the fragment's field. unbind nulls that field and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package com.priretro.cx.child.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.SmartRecyclerView;

public class MySingFragment_ViewBinding implements Unbinder {
  private MySingFragment target;

  @UiThread
  public MySingFragment_ViewBinding(MySingFragment target, View source) {
    this.target = target;

    // The field name in the message identifies the failing lookup if the view is missing or has
    // another type.
    target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRecyclerView = null;
  }
}
