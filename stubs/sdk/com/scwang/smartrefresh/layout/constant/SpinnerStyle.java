// Stand-in for SmartRefreshLayout 1.0.4 (not served): how a header moves with the content.
// Translate: the header is pulled out above the content and moves with it.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
