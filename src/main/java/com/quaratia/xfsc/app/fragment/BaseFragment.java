/*
 * Gives subclasses a shared base: a view lookup, a cached activity context, a title bar setup and
 * a way to end an XListView refresh or load. The context is set only in onActivityCreated, and the
 * lookups need the fragment's view and a layout with the nav ids.
 */
package com.quaratia.xfsc.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.DateTimeUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

public abstract class BaseFragment extends Fragment {
	protected Context mContext;

	/**
	 * Searches the fragment's root view, so it fails until onCreateView has returned a view.
	 */
	public View findViewById(int resourceid) {
		return getView().findViewById(resourceid);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext stays null until this runs.
		mContext = getActivity();

	}

	protected abstract void initView();

	protected abstract void initDatas();

	protected void initNav(String title) {
		// Default: left button shown, right button hidden.
		initNav(title, true, false);
	}

	protected void initNav(String title, boolean isShowLeft, boolean isShowRight) {
		TextView tv = (TextView) findViewById(R.id.Nav_Title);
		tv.setText(title);

		findViewById(R.id.nav_left).setVisibility(
				isShowLeft ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.nav_right).setVisibility(
				isShowRight ? View.VISIBLE : View.INVISIBLE);

		(findViewById(R.id.nav_left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * @param atyp
	 *            0:更新界面 1:下拉刷新 其他:加载更多
	 */
	public void onComplete(XListView listview, int atyp) {
		// 1 ends pull-to-refresh, 0 updates the list, any other value ends load-more. Only the
		// first two stamp the refresh time.
		if (atyp == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (atyp == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}

	}
}
