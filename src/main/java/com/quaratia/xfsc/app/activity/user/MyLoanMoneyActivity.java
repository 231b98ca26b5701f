/*
 * Hosts two withdrawal tabs in a ViewPager. Index 0 holds the withdraw-info fragment and index 1
 * the withdraw-loan fragment, and both receive the intent's KEY_TYPE as argument "type". A
 * half-width indicator slides under the tab buttons. It moves when a button is tapped and also
 * when a page is swiped, and preBtnIndex tracks the selected tab. The first tab's TextView is held
 * in a static field so that setNum can change its label from outside this activity.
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
import com.quaratia.xfsc.app.fragment.user.WithdrawInfoFragment;
import com.quaratia.xfsc.app.fragment.user.WithdrawLoanFragment;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class MyLoanMoneyActivity extends FragmentActivity {
	public static final String KEY_TYPE = "KEY_TYPE";
	/**
	 * Same instances as mFragment[0] and mFragment[1]. Kept so that a tab tap can call onResume on
	 * them directly.
	 */
	private Fragment WithdrawInfoFrm,WithdrawFrm;
	private Fragment[] mFragment;
	private MyCommissionAdapter mAdapter;
	public ViewPager viewPager;
	public TextView[] btns;
	/**
	 * Index of the selected tab. It starts at 0, matching the first page of the ViewPager.
	 */
	private int preBtnIndex;

	private View indicatorView;
	
	private int type;
	/**
	 * Static so that setNum can reach the live tab label without an activity reference. It is null
	 * when no screen has set it.
	 */
	public static TextView tv_tab_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_loan_money);

		// initNav must run before initView, because it reads type, which initView puts into the
		// fragments' arguments.
		initNav("我的货款",true,false);
		initIndicatorBtns();
		initIndicatorView();
		initView();
	}

	/**
	 * Its own nav setup, since this class extends FragmentActivity directly. The left button
	 * finishes the screen.
	 */
	protected void initNav(String Title, boolean isShowleft, boolean isShowRight) {
		type=getIntent().getIntExtra(KEY_TYPE, 0);
		TextView tv=(TextView) findViewById(R.id.Nav_Title);
		tv.setText(Title);
		
		findViewById(R.id.nav_left).setVisibility(isShowleft?View.VISIBLE:View.INVISIBLE);
		findViewById(R.id.nav_right).setVisibility(isShowRight?View.VISIBLE:View.INVISIBLE);
		findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_tab_1 = (TextView) findViewById(R.id.Btn_tab_1);
	}

	protected void initView(){
		// One Bundle is shared as the arguments of both fragments.
		Bundle bd=new Bundle();
		bd.putInt("type", type);
		mFragment=new Fragment[2];
		WithdrawFrm= mFragment[1]=new WithdrawLoanFragment();
		WithdrawFrm.setArguments(bd);
		WithdrawInfoFrm = mFragment[0] = new WithdrawInfoFragment();
		WithdrawInfoFrm.setArguments(bd);

		mAdapter = new MyCommissionAdapter(mFragment, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(mAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int pos) {
				startIndicatorAnim(preBtnIndex, pos);
				btns[preBtnIndex].setSelected(false);
				btns[pos].setSelected(true);
				preBtnIndex = pos;
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrollStateChanged(int pos) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		// The static label is cleared only if it still points to this instance's button, so a
		// newer instance that has replaced it keeps its own.
		if (tv_tab_1 == btns[0]) {
			tv_tab_1 = null;
		}
		super.onDestroy();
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
					// A tap on the already selected tab does nothing.
					if (index != preBtnIndex) {
						btns[preBtnIndex].setSelected(false);
						btns[index].setSelected(true);
						// The old index is saved before preBtnIndex changes, so the animation
						// starts from the right tab.
						int from = preBtnIndex;
						viewPager.setCurrentItem(index);

						startIndicatorAnim(from, index);
						mAdapter.notifyDataSetChanged();
						preBtnIndex = index;
						if (index == 0) {
							WithdrawInfoFrm.onResume();
						} else {
							WithdrawFrm.onResume();
						}
					}
				}
			});
		}
	}

	private void initIndicatorView() {
		int w = ScreenUtil.getScreenWidth(this);

		// Each of the two tabs takes half of the screen width, and the indicator matches that
		// width.
		w = w/2;

		indicatorView = findViewById(R.id.indicator);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
		lp.width = w;
		indicatorView.setLayoutParams(lp);
	}
	private void startIndicatorAnim(int from, int to) {
		int w = ScreenUtil.getScreenWidth(this);

		w = w/2;

		// The duration is 100 ms per tab moved. With a screen 1080 px wide, going from 0 to 1
		// slides from x=0 to x=540 in 100 ms.
		long delay = Math.abs(from - to) * 100;
		TranslateAnimation anim = new TranslateAnimation(from * w, to * w, 0, 0);
		anim.setDuration(delay);

		// 设置动画终止时停留在最后一帧，不然会回滚到没进行动画的状态
		anim.setFillAfter(true);
		indicatorView.startAnimation(anim);
	}

	/**
	 * Updates the first tab's label. Example: "3" shows "货款  3". Does nothing when no screen holds
	 * the label.
	 */
	public static void setNum(String str) {
		if (tv_tab_1 == null) {
			return;
		}
		tv_tab_1.setText("货款" + "  " + str);
	}
}
