/*
 * Common base for the app's activities. onCreate records the context and registers the activity
 * with ActivityManager. Subclasses implement initView and initDatas and call them themselves after
 * setContentView, because the base onCreate calls neither. It also provides the navigation bar
 * setup (a back button that finishes the activity and an optional right-button toggle hook), plus
 * helpers that end XListView/XGridView refresh or load-more, hide the keyboard and toggle an empty
 * view.
 */
package com.quaratia.xfsc.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.manager.ActivityManager;
import com.quaratia.xfsc.app.util.DateTimeUtil;
import com.quaratia.xfsc.app.widget.xlistview.XGridView;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

/**
 * 
 * @desc 所有子Activity继承此类，方便统一处理某些具有共性的业务。
 * 
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Assigned in onCreate, so it is null until a subclass has called super.onCreate.
	 */
	protected Context mContext;
	protected ActivityManager mActivityManager = ActivityManager.getInstance();
	/**
	 * Toggle state of the right button wired by initNav2; it persists across taps for the
	 * activity's lifetime.
	 */
	private boolean isClick;

	/**
	 * 由子类实现，该方法为每个Activity的初始化入口。
	 */
	protected abstract void initView();

	/**
	 * 当数据初始化时，由子类实现。
	 */
	protected abstract void initDatas();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		mActivityManager.addActivity(this); // activity入栈管理
	}

	/**
	 * 初始化导航条，导航条包括一个返回按钮以及相应Title。
	 * 
	 * @param Title
	 */
	protected void initNav(String Title) {
		// Defaults to a visible back button and a hidden right button.
		initNav(Title, true, false);
	}

	protected void initNav(String Title, boolean isShowleft,
			boolean isShowRight) {
		TextView tv = (TextView) findViewById(R.id.Nav_Title);
		tv.setText(Title);
		// INVISIBLE hides the button but keeps its space in the layout.
		findViewById(R.id.nav_left).setVisibility(isShowleft ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.nav_right).setVisibility(isShowRight ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.nav_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initNav2(String Title, boolean isShowleft,
			boolean isShowRight) {
		TextView tv = (TextView) findViewById(R.id.Nav_Title);
		tv.setText(Title);
		findViewById(R.id.nav_left).setVisibility(isShowleft ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.nav_right).setVisibility(isShowRight ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.nav_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initNav2 also needs a rightBtn view. Each tap flips isClick and passes the new value to
		// setRightBtnClick, so the first tap passes true.
		final TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isClick = !isClick;
				setRightBtnClick(isClick, rightBtn);
			}
		});
	}

    /**
     * 子类复写
     */
    protected void setRightBtnClick(boolean isClick,TextView tv){}
    
	/**
	 * 结束加载更多或下拉刷新
	 */
	public void onComplete(XListView listview, int state) {
		// State 1 ends a pull-to-refresh, 0 calls updateBack, and any other value ends load-more.
		// Only states 1 and 0 update the refresh time.
		if (state == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}

	/**
	 * 结束加载更多或下拉刷新
	 */
	public void onComplete(XGridView listview, int state) {
		if (state == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}

	/**
	 * 关闭软键盘
	 * 
	 * @param inputText
	 */
	protected void collapseSoftInputMethod(EditText inputText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A flag of 0 hides the keyboard with no special conditions.
		imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}

	/**
	 * 显示或隐藏空布局
	 * 
	 * @param emptyContanier
	 * @param isShow
	 */
	protected void toggleEmptyView(View emptyContanier, boolean isShow) {
		// GONE removes the container from layout entirely rather than leaving a blank gap.
		emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
