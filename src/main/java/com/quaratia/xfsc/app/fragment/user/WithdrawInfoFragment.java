/*
 * Shows a paged list of balance records in an XListView, reloading from page 0 on each resume or
 * pull-to-refresh and appending the next page on load-more. state selects the mode: 1 replaces the
 * list and 2 appends to it. pgnum is the zero-based page index. loadData captures both per request
 * so the callbacks act on the values the request was made with. Each successful response also
 * passes productPoints to MyLoanMoneyActivity.
 */
package com.quaratia.xfsc.app.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.user.MyLoanMoneyActivity;
import com.quaratia.xfsc.app.adapter.user.BalanceListAdapter;
import com.quaratia.xfsc.app.bean.BalanceListBean.BalanceItemsBean;
import com.quaratia.xfsc.app.fragment.BaseFragment;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;
import com.quaratia.xfsc.app.widget.xlistview.XListView.IXListViewListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawInfoFragment extends BaseFragment {
	private int type;
	private XListView xListView;
	private List<BalanceItemsBean> mData;
	private BalanceListAdapter mAdapter;
	/**
	 * Zero-based page index; onLoadMore advances it before the request, and onFail steps it back.
	 */
	private int pgnum;
	private int state; 



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_withdraw_info, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	/**
	 * Reloading here refreshes the list each time the fragment returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	protected void initView() {
		type = getArguments().getInt("type");
		xListView = (XListView) findViewById(R.id.xlistview);

		mData = new ArrayList<BalanceItemsBean>();
		mAdapter = new BalanceListAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				pgnum = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Advanced before the request; if the request fails, onFail restores the previous
				// page.
				pgnum = pgnum + 1;
				loadData();
			}
		});
	}

	@Override
	protected void initDatas() {
		pgnum = 0;
		state = 1;
		loadData();
	}

	private void loadData() {
		// Captured so a response is handled with its own mode, even if another refresh or
		// load-more changed the fields in the meantime.
		final int reqState = state;
		final int reqPage = pgnum;
		// Requests the current page with a page size of 4.
		AsyncHttpClientUtil.getInstance(mContext).LoadPointsList(pgnum, 4,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						// Restored before doRes, which reads state to decide between replacing and
						// appending.
						state = reqState;
						doRes(s);
						onComplete(xListView, reqState);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// Rolls back only a failed load-more whose page is still current. For
						// example, if pgnum went from 2 to 3 and that request failed, it returns
						// to 2; a refresh that has since reset it to 0 is left alone.
						if (reqState == 2 && pgnum == reqPage) {
							pgnum = reqPage - 1;
						}
						onComplete(xListView, reqState);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						if (state == 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	protected void doRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				JSONObject data = json.getJSONObject("data");
				String items = data.getString("items");
				
				Type typeOfT = new TypeToken<List<BalanceItemsBean>>() {
				}.getType();
				List<BalanceItemsBean> temp = new Gson().fromJson(items, typeOfT);
				// Refresh and first load (state 1) replace the rows, while load-more (state 2)
				// appends the decoded page.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				String str = data.getString("productPoints");
				MyLoanMoneyActivity.setNum(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
