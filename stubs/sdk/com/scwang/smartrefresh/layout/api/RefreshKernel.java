// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.RefreshKernel. The app only receives it
// (AppRefreshHeader's onInitialized); SmartRefreshLayout hands itself in.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
