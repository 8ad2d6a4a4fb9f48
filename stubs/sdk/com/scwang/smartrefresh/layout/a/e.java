// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.RefreshHeader, under the obfuscated name
// the app uses (implemented by child/common/widget/refresh/AppRefreshHeader). The layout shows
// getView() above its content and calls these while the content is pulled down and refreshed.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface e {

    /** onPullingDown: the finger drags the header out; percent = offset / headerHeight. */
    void a(float percent, int offset, int headerHeight, int extendHeight);

    /** onReleasing: the header springs back after the finger left. */
    void b_(float percent, int offset, int headerHeight, int extendHeight);

    /** onRefreshReleased: released far enough to refresh. */
    void a_(h layout, int headerHeight, int extendHeight);

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** onInitialized: the header has been measured. */
    void a(g kernel, int height, int extendHeight);

    /** onHorizontalDrag, called only when isSupportHorizontalDrag answers true. */
    void a(float percentX, int offsetX, int offsetMax);

    /** onStartAnimator: the refresh starts. */
    void b(h layout, int height, int extendHeight);

    /** onFinish: the refresh ended; returns how many ms the header stays before it retracts. */
    int a(h layout, boolean success);

    /** isSupportHorizontalDrag */
    boolean a();

    /** onStateChanged */
    void a(h layout, RefreshState oldState, RefreshState newState);
}
