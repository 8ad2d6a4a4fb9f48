package com.priretro.cx.common.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * ViewPager that ignores swipes: pages change only through setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the given fragments as the pages.
     */
    public void setFragments(FragmentManager fm, ArrayList<Fragment> fragments) {
        setAdapter(new FragmentListAdapter(fm, fragments));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children get every touch and a drag between pages never starts.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reports touches as unhandled, so they go back to the parent instead of moving the page.
        return false;
    }

}
