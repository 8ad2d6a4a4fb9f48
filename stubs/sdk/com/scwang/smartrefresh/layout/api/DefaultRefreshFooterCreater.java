// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.DefaultRefreshFooterCreater.
// SmartRefreshLayout asks it for a footer when it is built.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {

    /** Makes the footer for the given layout. */
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
