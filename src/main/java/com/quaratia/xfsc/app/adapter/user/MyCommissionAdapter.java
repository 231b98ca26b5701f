package com.quaratia.xfsc.app.adapter.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager of the withdraw and commission screens: one page per fragment of the caller's array, in
 * its order.
 */
public class MyCommissionAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;

    public MyCommissionAdapter(Fragment[] fragments, FragmentManager fm) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

}
