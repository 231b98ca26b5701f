package com.quaratia.xfsc.app.adapter.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quaratia.xfsc.app.fragment.user.EarningChildEarFragment;
import com.quaratia.xfsc.app.fragment.user.EarningInfoFragment;

/**
 * The two pages of the store earnings screen: page 0 the income totals, page 1 the income
 * records, in the order of its two tab buttons.
 */
public class EarningAdapter extends MyCommissionAdapter {

    public EarningAdapter(FragmentManager fm) {
        super(new Fragment[]{new EarningChildEarFragment(), new EarningInfoFragment()}, fm);
    }

}
