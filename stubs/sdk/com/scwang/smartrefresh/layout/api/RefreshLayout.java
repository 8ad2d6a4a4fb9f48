// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.RefreshLayout, implemented by
// SmartRefreshLayout and passed to headers, creators and listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout setEnableAutoLoadmore(boolean enabled);
}
