// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.DefaultRefreshHeaderCreater, under the
// obfuscated name the app uses. SmartRefreshLayout asks it for a header when it is built.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface b {

    /** createRefreshHeader: makes the header for the given layout. */
    e a(Context context, h layout);
}
