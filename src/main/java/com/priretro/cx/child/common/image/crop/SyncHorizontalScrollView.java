/*
 * A horizontal scroll view that slides a linked view sideways inside that view's parent as it
 * scrolls. onScrollChanged turns the scroll offset into a ratio from 0 to 1 with
 * computeScrollRatio, and positionLinkedView lays the linked view out at the matching place within
 * the parent's padding. setSmoothScrollTo works the other way, from a ratio to an offset, and sets
 * smoothScrolling, which stops linked updates until setmSmoothScroll(false) is called. The linked
 * view comes from setScrollView; if none is set, the view only scrolls.
 */
package com.priretro.cx.child.common.image.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View linkedView;
    private boolean smoothScrolling = false;

    private float anchorX;
    private float anchorY;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public void setVerticalSeekBars(View seekBar) {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(!smoothScrolling) {
            // Skipped while smoothScrolling is set, so a smooth scroll started by
            // setSmoothScrollTo does not move the linked view.
            double sx = computeScrollRatio(l);
            if(null != linkedView) {
                positionLinkedView(sx, linkedView);
            }
        }
    }

    public void setScrollView(View view) {
        this.linkedView = view;
    }

    public void setSmoothScrollTo(float percentage) {
        smoothScrolling = true;
        // The maximum offset is the content range minus the visible width. For range 1000 and
        // width 400, 0.5 gives 300, and 1.2 gives 720, which is clamped to 600.
        int tt = computeHorizontalScrollRange()-getWidth();
        int scrollx = (int)((float)tt*percentage);
        if(scrollx < 0) {
            scrollx = 0;
        } else if(scrollx > tt) {
            scrollx = tt;
        }
        smoothScrollTo(scrollx, 0);
    }

    public double computeScrollRatio(int scrollx) {
        int w = computeHorizontalScrollRange()-getWidth();
        // Offsets are clamped to the range. With the same 600 maximum, an offset of 150 gives
        // 0.25.
        if(scrollx <= 0) {
            return 0.000;
        }
        if(scrollx >= w) {
            return 1.000;
        }
        return (scrollx/(float)w);
    }

    public void positionLinkedView(double sx,View linkedView) {
        int lpl = ((View)linkedView.getParent()).getPaddingLeft();
        Log.i("SyncHorizontalScrollView", "ppadleft:"+lpl);
        int lpr = ((View)linkedView.getParent()).getPaddingRight();
        Log.i("SyncHorizontalScrollView", "ppadright:"+lpr);
        int parentWidth = ((View)linkedView.getParent()).getWidth();
        int W = parentWidth-lpl-lpr;
        // W*sx*rate simplifies to sx*(W - linked width). For a parent 500 wide with 20 padding on
        // each side, W is 460, and a 60-wide view at sx 0.5 gets vleft 200+20=220.
        double rate = (W-linkedView.getWidth())/(double)W;
        Log.i("SyncHorizontalScrollView", "联动控件的相对移动比率rate:"+rate);
        Log.i("SyncHorizontalScrollView", "控件本身的相对移动:"+sx);
        Log.i("SyncHorizontalScrollView", "联动控件父控件宽度:"+parentWidth);
        Log.i("SyncHorizontalScrollView", "联动控件宽度:"+linkedView.getWidth());
        int vleft = (int)(W*sx*rate)+lpl;
        Log.i("SyncHorizontalScrollView", "vleft:"+vleft);
        int vright = vleft+linkedView.getWidth();

        // Both checks keep the view inside the padded area. The right check runs last, so if the
        // view is wider than the area, it ends up flush with the right edge.
        if(vleft < lpl) {
            vleft = lpl;
            vright = lpl + linkedView.getWidth();
        }
        if(vright > parentWidth-lpr) {
            vleft = parentWidth-lpr-linkedView.getWidth();
            vright = parentWidth-lpr;
        }
        linkedView.layout(vleft, linkedView.getTop(), vright, linkedView.getBottom());
    }

    public void setmSmoothScroll(boolean b) {
        smoothScrolling = b;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never takes a gesture away from a child, so scrolling comes only from touches that reach
        // onTouchEvent here.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

}
