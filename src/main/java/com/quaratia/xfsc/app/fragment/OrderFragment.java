/*
 * Shows the signed-in user's orders in a paged pull-to-refresh list, filtered by one of five tabs,
 * and opens an order's detail screen on tap. Tab taps, pull-to-refresh and resuming the screen all
 * reset to page 0 and replace the list, while load-more fetches the next page and appends it.
 * Every request goes through loadData, which numbers it so that only the newest response changes
 * the list. doRes then parses the reply into mData and decides from the page size whether more
 * pages can be loaded.
 */
package com.quaratia.xfsc.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.adapter.OrderAdapter;
import com.quaratia.xfsc.app.bean.BuyOrderListBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单模块Fragment
 */
public class OrderFragment extends BaseFragment {
	/**
	 * pgnm is the zero-based page to request. state records the kind of load: 1 replaces the list
	 * and 2 appends to it.
	 */
	private int pgnm, state;
	/**
	 * Grows by one on every loadData call, so a callback holding an older number knows a newer
	 * request has replaced it.
	 */
	private int requestSeq;
	private List<BuyOrderListBean> mData;
	private OrderAdapter mAdapter;
	private XListView xListView;
	/**
	 * Index of the selected tab, 0 to 4, sent to the server as the order filter and used as the
	 * indicator's start position for the next tab animation.
	 */
	private int payType;
	private View[] Btns;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_order, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNav("订单", false, false);
		initView();
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 0 on every return to the screen, so orders changed elsewhere show up
		// without a manual refresh.
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 1;
		loadData();
	}

	@Override
	protected void initDatas() {

		mData = new ArrayList<BuyOrderListBean>();
		mAdapter = new OrderAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
	}

	@Override
	protected void initView() {
		Btns = new View[5];
		Btns[0] = findViewById(R.id.all_Btn);
		Btns[1] = findViewById(R.id.obligation_Btn);
		Btns[2] = findViewById(R.id.consu_Btn);
		Btns[3] = findViewById(R.id.mable_Btn);
		Btns[4] = findViewById(R.id.evaluate_Btn);
		// The indicator is as wide as one tab, for example 1080 / 5 = 216 px on a 1080 px screen.
		final int w = ScreenUtil.getScreenWidth(mContext) / Btns.length;
		final View indicatorView = findViewById(R.id.indicator);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorView
				.getLayoutParams();
		lp.width = w;
		indicatorView.setLayoutParams(lp);
		for (int i = 0; i < Btns.length; i++) {
			final int index = i;
			Btns[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnimationUtil.startIndicatorAnim(payType, index,
							Btns.length, mContext, indicatorView);
					payType = index;
					firstLoad();
				}
			});
		}

		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData();

			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Moves to the next page before the request; a failed load-more steps it back in
				// onFail.
				pgnm++;
				loadData();

			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = AppIntent.getOrderDetailActivity(mContext);
				// Subtracts one because the list's first row is a header, so tapping the first
				// order gives position 1 and index 0.
				intent.putExtra("KEY_OID", mData.get(position - 1)
						.getOid());
				startActivity(intent);
			}
		});

	}

	private void loadData() {
		final int seq = ++requestSeq;
		final int reqState = state;
		AsyncHttpClientUtil.getInstance(mContext).orderGroup(pgnm, payType,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						// A stale reply only ends the refresh or load-more animation, using the
						// state it was sent with, and leaves the list untouched.
						if (seq != requestSeq) {
							onComplete(xListView, reqState);
							return;
						}
						doRes(s);
						onComplete(xListView, state);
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

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						if (seq != requestSeq) {
							onComplete(xListView, reqState);
							return;
						}
						// Rolls back the page bump from onLoadMore. If page 2 fails, pgnm goes
						// back to 1, so the next load-more asks for page 2 again.
						if (state == 2) {
							pgnm--;
						}
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty),
								mData.isEmpty());

					}

				});
	}

	private void doRes(String s) {

		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				JSONObject data =json.getJSONObject("data");
				String items = data.getString("items");
				int pagesize =data.getInt("pageSize");
				Type typeOfT = new TypeToken<List<BuyOrderListBean>>() {}.getType();
				List<BuyOrderListBean> temp =new Gson().fromJson(items, typeOfT);
				// state 2 means "load more": append instead of replacing
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				// A full page means more may follow. With pageSize 10, 10 items keep load-more on,
				// while 7 items mark the last page and turn it off.
				if(temp.size()>=pagesize){
					xListView.setPullLoadEnable(true);
				}else{
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
}
