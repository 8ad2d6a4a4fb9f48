// Stand-in for SmartRefreshLayout 1.0.4 (not served): listener.OnLoadmoreListener, under the
// obfuscated name the app uses.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface b {

    /** onLoadmore */
    void a(h refreshLayout);
}
