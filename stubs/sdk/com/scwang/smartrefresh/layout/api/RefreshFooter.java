// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.RefreshFooter. The layout shows
// getView() below its content and reports its states to it.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {

    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** True when there is no more data to load; returns whether it is shown. */
    boolean setLoadmoreFinished(boolean finished);
}
