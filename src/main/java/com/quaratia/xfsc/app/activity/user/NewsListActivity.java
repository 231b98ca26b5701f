/*
 * Shows a single list of news items and opens a tapped item's link in AboutUsActivity. initView
 * builds the list and adapter before initDatas fires the first request, so the adapter exists
 * before data arrives. Each success replaces the rows, turns pull-to-load off and toggles the
 * empty view. Pull-down reloads, while pull-up does nothing.
 */
package com.quaratia.xfsc.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.user.NewsListAdapter;
import com.quaratia.xfsc.app.bean.NewsBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity {

	private XListView xListView;
	private int pgnm; // 分页
	/**
	 * Starts at 1, so the first load is handled as a refresh: rows are replaced, and the
	 * one-second start pause, which applies only to state 0, is skipped.
	 */
	private int state = 1; // 1 下拉 2 上拉

	private List<NewsBean> mData;
	private NewsListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		initNav("新闻列表");
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<NewsBean>();
		mAdapter = new NewsListAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// Do Nothing.
			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one against mData, so position 1 opens mData.get(0)'s
				// URL as the LINK extra.
				startActivity(new Intent(mContext, AboutUsActivity.class).putExtra("LINK",
						mData.get(position - 1).getUrl()));
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	private void loadData() {
		// The request carries no page number, and each successful reply fills the list afresh.
		AsyncHttpClientUtil.getInstance(mContext).LoadHomeMsg(new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				doRes(content);
				onComplete(xListView, state);

				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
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

			@Override
			public void onFail(int code, String content) {
				super.onFail(code, content);
				// A failure leaves mData unchanged, so the empty view shows only if the list was
				// already empty.
				onComplete(xListView, state);

				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

		});
	}

	private void doRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				String items = json.getJSONObject("data").getString("items");
				Type typeOfT = new TypeToken<List<NewsBean>>() {
				}.getType();
				List<NewsBean> temp = new Gson().fromJson(items, typeOfT);
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				// Turned off after every successful load, so the list never offers pull-up.
				xListView.setPullLoadEnable(false);
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
