/*
 * Connects a FirstPageFragment to its search text view and its SmartRecyclerView. It finds each
 * view by id when constructed and nulls both fields on unbind. Binding runs on the UI thread after
 * inflation, and each binding can be unbound once.
 */
package com.priretro.cx.child.main.firstpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.SmartRecyclerView;

public class FirstPageFragment_ViewBinding implements Unbinder {
    private FirstPageFragment target;

    @UiThread
    public FirstPageFragment_ViewBinding(FirstPageFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks the id or holds another view type there.
        target.searchLl = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'searchLl'", TextView.class);
        target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstPageFragment target = this.target;
        // A repeated unbind throws instead of clearing again.
        if (target == null)  throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.searchLl = null;
        target.mSmartRecyclerView = null;
    }
}
