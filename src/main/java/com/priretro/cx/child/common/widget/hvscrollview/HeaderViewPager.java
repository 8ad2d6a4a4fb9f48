package com.priretro.cx.child.common.widget.hvscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout of a header (the first child) over a pager. Scrolling up first moves the header
 * out of sight, then the current page's own view scrolls; scrolling down moves the header back
 * once that view is at its top.
 */
public class HeaderViewPager extends LinearLayout {
    private final ScrollableHelper scrollableHelper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Header height: the furthest this view scrolls.
     */
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean flingUp;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The page whose view takes over the scrolling once the header is hidden.
     */
    public void setCurrentScrollableContainer(ScrollCallback container) {
        scrollableHelper.setCurrentScrollableContainer(container);
    }

    /**
     * The pages below the header are as tall as this view, so they fill it when the header is
     * hidden.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a header and at least one page, there is no header scrolling.
        if (getChildCount() < 2) {
            maxY = 0;
            return;
        }
        View header = getChildAt(0);
        maxY = header.getMeasuredHeight();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every page but the last keeps its own height, and the last takes what is left of
            // this view's height. Example: height 1800 and a 120-high tab row before it gives the
            // pager 1680. The header is not counted, which is why the pages fill the view once it
            // is scrolled away.
            int childHeight = i == getChildCount() - 1 ? Math.max(height - contentHeight, 0) : child.getMeasuredHeight();
            contentHeight += childHeight;
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        // This view stays as tall as its parent allows; the pages reach below it by the header's
        // height and come into view as it scrolls.
        setMeasuredDimension(getMeasuredWidth(), height);
        // Keeps the scroll in range when the header became shorter.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // One tracker per gesture, recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                // A touch stops a running fling so the finger takes over.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = lastY - ev.getY();
                // Dragging starts only after the finger passes the touch slop and moves more
                // vertically than horizontally, so sideways swipes stay with the pager.
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop
                        && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                }
                lastY = ev.getY();
                // dy > 0 is the finger moving up. Moving up scrolls until the header is hidden;
                // moving down brings it back only while the page's view is at its top. Any other
                // move goes to the children.
                if (dragging && (dy > 0 && getScrollY() < maxY || dy < 0 && getScrollY() > 0 && scrollableHelper.isTop())) {
                    scrollTo(0, clamp(getScrollY() + (int) dy));
                    // The children get a cancel so they drop the gesture they were tracking;
                    // returning true keeps this move from them.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the maximum fling velocity; negated so that
                    // positive means upward.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) -velocityTracker.getYVelocity();
                    // A downward fling moves the header only when the page's view is at its top.
                    if (Math.abs(velocityY) > minFlingVelocity && (velocityY > 0 || scrollableHelper.isTop())) {
                        flingUp = velocityY > 0;
                        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
                        postInvalidateOnAnimation();
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollTo(0, clamp(y));
            // The header is fully hidden; the scroller's remaining velocity goes on to the page.
            if (flingUp && y >= maxY) {
                // The header is gone: the page's own view takes the rest of the fling.
                scrollableHelper.fling((int) scroller.getCurrVelocity());
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Keeps the scroll within 0..maxY. Example: with maxY 400, 450 becomes 400 and -20 becomes 0.
     */
    private int clamp(int y) {
        return Math.max(0, Math.min(y, maxY));
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
