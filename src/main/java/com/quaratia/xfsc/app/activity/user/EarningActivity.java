/*
 * Shows a two-page ViewPager under a fixed title, with two tab buttons and a half-screen-wide
 * indicator that marks the current page. Tab taps and page swipes both update preBtnIndex to move
 * the selection between buttons. Swipes animate the indicator through AnimationUtil, while taps
 * use the local startIndicatorAnim.
 */
package com.quaratia.xfsc.app.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.adapter.user.EarningAdapter;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class EarningActivity extends FragmentActivity {

    private View Indicator;
    private Context mContext;
    /**
     * preBtnIndex is the selected tab. index is set only by the page listener and gives
     * AnimationUtil the page the indicator last moved from.
     */
    private int preBtnIndex, index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_earning);

        mContext = this;
        initView();
        initDatas();
    }

    protected void initView() {
        // Button order must match the adapter's page order, because page positions are used
        // directly as indexes into this array.
        final View[] Btns = new View[2];
        Btns[0] = findViewById(R.id.earn_Btn);
        Btns[1] = findViewById(R.id.detail_Btn);

        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        EarningAdapter mAdapter = new EarningAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);

        Indicator = findViewById(R.id.Indicator);
        ViewGroup.LayoutParams lp = Indicator.getLayoutParams();
        // The indicator is as wide as one of the two tabs.
        lp.width = ScreenUtil.getScreenWidth(mContext) / 2;
        Indicator.setLayoutParams(lp);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AnimationUtil.startIndicatorAnim(index, position, Btns.length, mContext, Indicator);
                Btns[preBtnIndex].setSelected(false);
                Btns[position].setSelected(true);
                // Both fields move to the new page, so the next swipe starts from it.
                index = preBtnIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        View leftBtn = findViewById(R.id.nav_left);
        TextView mTitle = (TextView) findViewById(R.id.Nav_Title);
        mTitle.setText("店铺收益");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        for (int i = 0; i < Btns.length; i++) {
            // This local index shadows the field of the same name; each handler uses the loop
            // value captured for its own button.
            final int index = i;
            Btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already-selected tab is ignored.
                    if (index != preBtnIndex) {
                        Btns[preBtnIndex].setSelected(false);
                        Btns[index].setSelected(true);
                        pager.setCurrentItem(index);
                        startIndicatorAnim(preBtnIndex, index);
                        preBtnIndex = index;
                    }
                }
            });
        }
    }

    protected void initDatas() {
    }

    private void startIndicatorAnim(int from, int to) {
        int w = ScreenUtil.getScreenWidth(this) / 2;
        // The slide takes 100 ms per tab moved. For example, w is 540 on a 1080 px screen, so
        // going from tab 1 to tab 0 slides from x 540 back to x 0 over 100 ms, and fill-after
        // holds it there.
        long delay = Math.abs(from - to) * 100;
        TranslateAnimation anim = new TranslateAnimation(w * from, w * to, 0, 0);
        anim.setDuration(delay);
        anim.setFillAfter(true);
        Indicator.startAnimation(anim);
    }
}
