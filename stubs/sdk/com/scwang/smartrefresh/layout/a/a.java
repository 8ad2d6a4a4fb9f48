// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.DefaultRefreshFooterCreater, under the
// obfuscated name the app uses. SmartRefreshLayout asks it for a footer when it is built.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface a {

    /** createRefreshFooter: makes the footer for the given layout. */
    d a(Context context, h layout);
}
