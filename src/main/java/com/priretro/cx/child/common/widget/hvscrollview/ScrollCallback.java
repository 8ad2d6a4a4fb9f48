package com.priretro.cx.child.common.widget.hvscrollview;

import android.view.View;

/**
 * A page under a HeaderViewPager: gives the view that scrolls once the header is hidden.
 */
public interface ScrollCallback {
    /**
     * May return null; ScrollableHelper then treats the page as being at its top and ignores
     * flings.
     */
    View getScrollView();
}
