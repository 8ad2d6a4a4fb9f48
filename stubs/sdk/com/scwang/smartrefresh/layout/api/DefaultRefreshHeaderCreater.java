// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.DefaultRefreshHeaderCreater.
// SmartRefreshLayout asks it for a header when it is built.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {

    /** Makes the header for the given layout. */
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
