/*
 * Connects the four view fields of StoryTabFragment to views found by id under the fragment's
 * root, and clears those fields on unbind. Every lookup is required, so a missing or wrongly typed
 * view fails at bind time and names the field. Calling unbind a second time throws instead of
 * doing nothing.
 */
package com.priretro.cx.child.personal.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoryTabFragment_ViewBinding implements Unbinder {
    private StoryTabFragment target;

    @UiThread
    public StoryTabFragment_ViewBinding(StoryTabFragment target, View source) {
        this.target = target;

        // The list, refresh layout and state view are cast to their types, while the container
        // uses an untyped lookup.
        target.mStoryView = Utils.findRequiredViewAsType(source, R.id.story_view, "field 'mStoryView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
        target.mStateViewContainer = Utils.findRequiredView(source, R.id.state_view_container, "field 'mStateViewContainer'");
    }

    @CallSuper
    @Override
    public void unbind() {
        StoryTabFragment target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStoryView = null;
        target.mRefreshLayout = null;
        target.mStateView = null;
        target.mStateViewContainer = null;
    }
}
