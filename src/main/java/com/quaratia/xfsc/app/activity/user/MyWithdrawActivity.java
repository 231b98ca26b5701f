/*
 * Hosts the withdrawal screen: a view pager fed by a fragment array, two tab buttons, and an
 * indicator that slides under the chosen tab. Because it extends FragmentActivity it sets up its
 * own navigation bar. initNav also reads KEY_TYPE, so it must run before initView, which passes
 * that type to the withdraw fragment as its "type" argument. Tab clicks and page changes both
 * animate the indicator from preBtnIndex to the new index, then store the new index.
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
import com.quaratia.xfsc.app.fragment.user.WithdrawFragment;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class MyWithdrawActivity extends FragmentActivity {

	/**
	 * Intent extra key for the type forwarded to the withdraw fragment; it is 0 when absent.
	 */
	public static final String KEY_TYPE = "KEY_TYPE";

	private Fragment[] mFragment;
	private Fragment WithdrawFrm;
	private Fragment WithdrawInfoFrm;
	public ViewPager viewPager;
	private MyCommissionAdapter mAdapter;
	private int preBtnIndex;
	private TextView[] btns;
	private View indicatorView;

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_withdraw);
		initNav("我要提现", true, false);
		initIndicatorBtns();
		initIndicatorView();
		initView();

	}

	protected void initNav(String Title, boolean isShowleft, boolean isShowRight) {
		// The type is read during navigation setup, and initView relies on it already being set.
		type = getIntent().getIntExtra(KEY_TYPE, 0);
		TextView tv = (TextView) findViewById(R.id.Nav_Title);
		tv.setText(Title);
		// INVISIBLE rather than GONE, so a hidden button still keeps its space in the bar.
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
		// The array holds one fragment; the adapter receives the array together with the support
		// fragment manager.
		mFragment = new Fragment[1];
		mFragment[0] = WithdrawFrm = new WithdrawFragment();
		Bundle bd = new Bundle();
		bd.putInt("type", type);
		WithdrawFrm.setArguments(bd);

		mAdapter = new MyCommissionAdapter(mFragment, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				startIndicatorAnim(preBtnIndex, pos);
				preBtnIndex = pos;
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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

		for (int i = 0; i < btns.length; ++i) {
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking the tab that is already selected does nothing.
					if (index != preBtnIndex) {
						btns[preBtnIndex].setSelected(false);
						btns[index].setSelected(true);

						viewPager.setCurrentItem(index);
						startIndicatorAnim(preBtnIndex, index);

						mAdapter.notifyDataSetChanged();

						preBtnIndex = index;
						if (index == 1) {
							// the info fragment is never created here
							if (WithdrawInfoFrm != null) {
								WithdrawInfoFrm.onResume();
							}
						} else {
							// Switching back to tab 0 calls the withdraw fragment's onResume
							// directly.
							WithdrawFrm.onResume();
						}
					}

				}
			});
		}
	}

	private void initIndicatorView() {

		// Sizes the indicator to half the screen width, such as 360 px on a 720 px screen, to
		// match one of the two tabs.
		int w = (int) (((float) ScreenUtil.getScreenWidth(this) / 2));
		indicatorView = findViewById(R.id.indicator);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
		lp.width = w;
		indicatorView.setLayoutParams(lp);
	}

	private void startIndicatorAnim(int from, int to) {
		int w = (int) (((float) ScreenUtil.getScreenWidth(this) / 2));
		// The duration is 100 ms per tab moved; when from equals to it is 0 ms and the indicator
		// stays in place.
		long delay = Math.abs(from - to) * 100;
		TranslateAnimation anim = new TranslateAnimation(from * w, to * w, 0, 0);
		anim.setDuration(delay);
		anim.setFillAfter(true);

		indicatorView.startAnimation(anim);
	}

}
