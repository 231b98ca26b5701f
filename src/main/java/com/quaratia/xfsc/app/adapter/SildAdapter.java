/*
 * Pages a ViewPager over a fixed list of ready-made views. A view is added to the container when
 * its page is created and removed when the page is destroyed. The view itself is the page's key.
 */
package com.quaratia.xfsc.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the first-run slides: each page is one of the caller's views, shown as it is.
 */
public class SildAdapter extends PagerAdapter {

    private List<View> mData;

    public SildAdapter(List<View> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mData.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
