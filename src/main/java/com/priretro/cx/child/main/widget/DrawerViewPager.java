/*
 * Keeps horizontal swipes inside the pager rather than letting its parent take them, except a
 * rightward drag on the first page. On ACTION_DOWN it records the touch point and blocks the
 * parent from intercepting. On each ACTION_MOVE it compares the offset from that point and decides
 * again. The event then continues through normal ViewPager dispatch.
 */
package com.priretro.cx.child.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DrawerViewPager extends ViewPager {

    private float downX = 0F, downY = 0F ;

    public DrawerViewPager(Context context) {
        super(context);
    }

    public DrawerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking on DOWN keeps the parent from claiming the gesture before any movement
                // is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();

                float dx = moveX - downX;
                float dy = moveY - downY;
                // The gesture counts as horizontal only when |dx| exceeds |dy|. For example, dx 30
                // and dy 10 on page 0 release the parent so it can take the rightward drag.
                if (Math.abs(dx) > Math.abs(dy)) {
                    // Every branch except page 0 with dx > 0 keeps the parent blocked.
                    if(getCurrentItem() == 0 && dx > 0){
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if(getCurrentItem() == (getAdapter().getCount() - 1) && dx < 0){
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
