// Stand-in for SmartRefreshLayout 1.0.4 (not served): api.RefreshHeader (implemented by
// child/common/widget/refresh/AppRefreshHeader). The layout shows getView() above its content and
// calls these while the content is pulled down and refreshed.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    /** The finger drags the header out; percent = offset / headerHeight. */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /** The header springs back after the finger left. */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    /** Released far enough to refresh. */
    void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight);

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** The header has been measured. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /** Called only when isSupportHorizontalDrag answers true. */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /** The refresh starts. */
    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /** The refresh ended; returns how many ms the header stays before it retracts. */
    int onFinish(RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
