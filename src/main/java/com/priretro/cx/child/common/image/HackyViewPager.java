/*
 * A ViewPager whose touch interception swallows three runtime exception types instead of letting
 * them propagate.
 */
package com.priretro.cx.child.common.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    private static final String TAG = "HackyViewPager";

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // When super throws an IllegalArgumentException, ArrayIndexOutOfBoundsException or
        // NullPointerException, the error is logged and false is returned. The pager then does not
        // intercept that event, and the event goes on to the child views.
        try {
            return super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException unused) {
            Log.e(TAG, "hacky viewpager error1");
            return false;
        } catch (ArrayIndexOutOfBoundsException unused2) {
            Log.e(TAG, "hacky viewpager error2");
            return false;
        } catch (NullPointerException unused3) {
            Log.e(TAG, "hacky viewpager error3");
            return false;
        }
    }
}
