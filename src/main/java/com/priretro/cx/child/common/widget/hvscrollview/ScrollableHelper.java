package com.priretro.cx.child.common.widget.hvscrollview;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Talks to the scrolling view of the page shown under a HeaderViewPager: whether it is at its
 * top, and handing it the rest of a fling.
 */
public class ScrollableHelper {
    /**
     * Null until a page is set; every query then acts as if there were no scrolling view.
     */
    private ScrollCallback currentContainer;

    /**
     * A page that reloads its content when asked, e.g. after the user data changed.
     */
    public interface RefreshCallback {
        void onRefresh(Bundle bundle);
    }

    public void setCurrentScrollableContainer(ScrollCallback container) {
        this.currentContainer = container;
    }

    private View getScrollableView() {
        return currentContainer == null ? null : currentContainer.getScrollView();
    }

    /**
     * True when the page's view is scrolled to its top, or there is none.
     */
    public boolean isTop() {
        View view = getScrollableView();
        // canScrollVertically(-1) is false once the view cannot move further up, which is its top.
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Passes the remaining fling velocity on to the page's view.
     */
    public void fling(int velocityY) {
        View view = getScrollableView();
        // A null view fails every instanceof check, and any other view type ignores the fling.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        }
    }
}
