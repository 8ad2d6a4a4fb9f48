/*
 * Serves a pager with fragments taken by position from a list it is given, and reports the list
 * size as the page count.
 */
package com.priretro.cx.common.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class FragmentListAdapter extends FragmentPagerAdapter {
    /**
     * The list is kept by reference, so getItem and getCount read its contents at the time they
     * are called.
     */
    private ArrayList<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
