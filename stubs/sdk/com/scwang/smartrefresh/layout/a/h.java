// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.RefreshLayout, under the obfuscated name
// the app uses; implemented by SmartRefreshLayout and passed to headers, creators and listeners.
package com.scwang.smartrefresh.layout.a;

public interface h {

    /** setEnableOverScrollBounce */
    h A(boolean enabled);

    /** setEnableOverScrollDrag */
    h v(boolean enabled);

    /** setEnableAutoLoadmore */
    h C(boolean enabled);
}
