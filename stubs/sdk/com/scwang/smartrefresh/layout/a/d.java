// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.RefreshFooter, under the obfuscated name
// the app uses. The layout shows getView() below its content and reports its states to it.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface d {

    View getView();

    /** onStateChanged */
    void a(h layout, RefreshState oldState, RefreshState newState);

    /** setLoadmoreFinished: true when there is no more data to load; returns whether it is shown. */
    boolean a(boolean finished);
}
