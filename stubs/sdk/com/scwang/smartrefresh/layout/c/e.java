// Stand-in for SmartRefreshLayout 1.0.4 (not served): listener.OnRefreshLoadmoreListener, under
// the obfuscated name the app uses: both listeners in one.
package com.scwang.smartrefresh.layout.c;

public interface e extends d, b {
}
