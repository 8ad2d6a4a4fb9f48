// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.RefreshKernel, under the obfuscated name
// the app uses. The app only receives it (AppRefreshHeader's onInitialized); SmartRefreshLayout
// hands itself in.
package com.scwang.smartrefresh.layout.a;

public interface g {
}
