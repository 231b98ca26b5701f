/*
 * Shows a paged list of sign-in records in an XListView, fetched through AsyncHttpClientUtil. The
 * state field tells responses apart: 0 is the first load, 1 a pull-to-refresh and 2 a load-more.
 * pgnum is the zero-based page requested. doRes replaces the list unless state is 2, then appends
 * the page. It allows more loading only when a full page came back.
 */
package com.quaratia.xfsc.app.activity.function;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.function.SignListAdapter;
import com.quaratia.xfsc.app.bean.SignListBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到明细
 */
public class SignListActivity extends BaseActivity {

	private XListView xListView;
	private List<SignListBean> mListData;
	private SignListAdapter mAdapter;
	private int state;
	private int pgnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_list);
		initNav("签到明细");
		initView();
		initDatas();
		firstLoad();
	}

	@Override
	protected void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		mListData = new ArrayList<SignListBean>();
		mAdapter = new SignListAdapter(mContext, mListData);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				// Refresh starts again from page 0. The old rows are cleared in doRes only when
				// the new page arrives, so a failed refresh keeps them.
				pgnum = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// The page is moved forward before the request. onFail, or a code other than 200
				// in doRes, moves it back so the same page is asked for again.
				pgnum++;
				loadData();
			}
		});
		xListView.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
	}

	private void firstLoad() {
		pgnum = 0;
		state = 0;
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadSignList(pgnum, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mListData.isEmpty());
			}

			@Override
			public void onFail(int i, String s) {
				super.onFail(i, s);
				if (state == 2)
					pgnum--;
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mListData.isEmpty());
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load blocks the calling thread for one second before the request
				// goes on.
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

	protected void doRes(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Any code other than 200 leaves the list as it is. A JSON error is only printed, and
			// onSuccess still calls onComplete after doRes returns.
			if (obj.getInt("code") == 200) {
				int pagesize = obj.getJSONObject("data").getInt("pageSize");
				String items = obj.getJSONObject("data").getString("items");
				Type typeOfT = new TypeToken<List<SignListBean>>() {
				}.getType();
				List<SignListBean> temp = new Gson().fromJson(items, typeOfT);
				if (state != 2)
					mListData.clear();
				mListData.addAll(temp);
				// Example: with pageSize 10, a page of 10 items keeps load-more on. A page of 7
				// turns it off and is taken as the last page.
				if (temp.size() >= pagesize)
					xListView.setPullLoadEnable(true);
				else
					xListView.setPullLoadEnable(false);
				mAdapter.notifyDataSetChanged();
			} else if (state == 2) {
				pgnum--;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
