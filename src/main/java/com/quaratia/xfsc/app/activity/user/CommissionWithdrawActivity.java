/*
 * Shows a two-tab screen: a ViewPager holds one fragment per tab, with two tab buttons and a
 * half-screen-wide indicator bar that slides under the selected tab. onCreate sets up the title
 * bar, then the buttons, then the indicator, and then the pager. Tab taps and page swipes both go
 * through preBtnIndex to clear the old button, mark the new one and slide the indicator from the
 * old slot to the new one.
 */
package com.quaratia.xfsc.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.adapter.user.MyCommissionAdapter;
import com.quaratia.xfsc.app.fragment.user.CommissionInfoFragment;
import com.quaratia.xfsc.app.fragment.user.MyCommissionFragment;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class CommissionWithdrawActivity extends FragmentActivity {
    private ViewPager viewPager;

    private TextView[] btns;
    /**
     * Index of the tab currently marked selected. It starts at 0, and both the button handlers and
     * the page listener update it, so the next change knows which button to clear and where the
     * indicator animation starts.
     */
    private int preBtnIndex;
    private View indicatorView;
    private Fragment myCommissionFrm;
    private Fragment commissionInfoFrm;
    private Fragment[] mFragment;
    private MyCommissionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_commission);
        initNav("事业积分提现", true, false);
        initIndicatorBtns();
        initIndicatorView();

        initView();
    }

    /**
     * Sets the title text and shows or hides the side buttons. Hidden buttons use INVISIBLE, so
     * they keep their space in the bar; the left button closes the screen.
     */
    protected void initNav(String Title, boolean isShowleft, boolean isShowRight) {
        TextView tv = (TextView) findViewById(R.id.Nav_Title);
        tv.setText(Title);
        findViewById(R.id.nav_left).setVisibility(isShowleft ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.nav_right).setVisibility(isShowRight ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initView() {
        // Each fragment's array index must match its tab button's index, because onPageSelected
        // uses the page position directly as an index into btns.
        mFragment = new Fragment[2];
        myCommissionFrm = mFragment[0] = new MyCommissionFragment();
        commissionInfoFrm = mFragment[1] = new CommissionInfoFragment();

        mAdapter = new MyCommissionAdapter(mFragment, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Same sequence as a tab tap: clear the old tab, mark the new one, slide the
                // indicator, then record the new index. preBtnIndex must be read before it is
                // overwritten.
                btns[preBtnIndex].setSelected(false);
                btns[pos].setSelected(true);
                startIndicatorAnim(preBtnIndex, pos);
                preBtnIndex = pos;
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }

    protected void initDatas() {
    }

    private void initIndicatorBtns() {
        btns = new TextView[2];
        btns[0] = (TextView) findViewById(R.id.Btn_tab_1);
        btns[1] = (TextView) findViewById(R.id.Btn_tab_2);

        for (int i = 0; i < btns.length; i++) {
            final int index = i;
            btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing.
                    if (index != preBtnIndex) {
                        btns[preBtnIndex].setSelected(false);
                        btns[index].setSelected(true);
                        viewPager.setCurrentItem(index);
                        startIndicatorAnim(preBtnIndex, index);
                        preBtnIndex = index;
                    }
                }
            });
        }
    }

    private void initIndicatorView() {
        // Each of the two tabs gets half the screen width, so the bar covers exactly one tab. The
        // cast requires the indicator's parent to be a LinearLayout.
        int w = ScreenUtil.getScreenWidth(this) / 2;
        indicatorView = findViewById(R.id.indicator);
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        lp.width = w;
        indicatorView.setLayoutParams(lp);
    }

    private void startIndicatorAnim(int from, int to) {
        int w = ScreenUtil.getScreenWidth(this) / 2;
        // Duration grows by 100 ms per tab moved. Example: on a 1080 px wide screen w is 540, so
        // moving from tab 0 to tab 1 translates the bar from x 0 to x 540 over 100 ms.
        long delay = Math.abs(from - to) * 100;
        TranslateAnimation anim = new TranslateAnimation(w * from, w * to, 0, 0);
        anim.setDuration(delay);
        // Fill-after keeps the bar drawn at its end position. Its laid-out position never changes,
        // so each animation starts from w * from rather than from the view's layout position.
        anim.setFillAfter(true);
        indicatorView.startAnimation(anim);
    }
}
