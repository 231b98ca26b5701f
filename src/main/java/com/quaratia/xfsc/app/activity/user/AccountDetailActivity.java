/*
 * Shows a paged list of settled balance entries fetched from the server. onCreate builds the list
 * and adapter, then firstLoad starts the first request, and the refresh and load-more listeners
 * reuse loadData. The fields state and pgnum are shared by the listeners, the request callbacks
 * and doRes: state 0 is the first load, 1 a refresh and 2 a load-more, while pgnum is the
 * zero-based page sent with each request. doRes replaces or appends rows depending on state, and
 * the callbacks then close the list's loading indicator and toggle the empty view.
 */
package com.quaratia.xfsc.app.activity.user;

import android.os.Bundle;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.user.BalanceDetailAdapter;
import com.quaratia.xfsc.app.bean.BalanceDetailBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:已结算页面
 */

public class AccountDetailActivity extends BaseActivity {
		
	private XListView xListView;
	
	private BalanceDetailAdapter mAdapter;
	
	private List<BalanceDetailBean.BalanceItemsBean> mListData;
	
	/**
	 * Zero-based page index. onLoadMore raises it before the request, and onFail lowers it again
	 * when a load-more fails.
	 */
	private int  pgnum;
	
	/**
	 * 0 means first load, 1 refresh and 2 load more. doRes reads it to choose between replacing
	 * and appending rows.
	 */
	private int  state;
	
	private BalanceDetailBean mData;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_balance);
		
		initNav("已结算");
		initView();
		initDatas();
		firstLoad();
	}

	@Override
	protected void initView() {
			
		xListView = (XListView) findViewById(R.id.xlistview);	
		mListData = new ArrayList<>();
		mAdapter = new BalanceDetailAdapter(mContext, mListData);		
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state = 1;
				pgnum = 0;
				loadData();
			}
			
			@Override
			public void onLoadMore() {
				state = 2;
				pgnum++;
				loadData();			}
		});
		xListView.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		
	}
	
	/**
	 * 初始化加载数据
	 */
	private void firstLoad() {
		pgnum = 0;
		state = 0;
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).BalanceDetail(pgnum, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String obj) {
    			super.onSuccess(obj);
    			doRes(obj);
    			onComplete(xListView,state);
    			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mListData.isEmpty());
			}

			@Override
			public void onFail(int httpCode,String errorMsg) {
				super.onFail(httpCode,errorMsg);
				// Steps the page back so the next load-more asks again for the page that failed.
				// The pgnum > 0 check keeps it from going below zero.
				if (state == 2 && pgnum > 0) {
					pgnum--;
				}
				onComplete(xListView,state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mListData.isEmpty());
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				 // Only the first load pauses for one second here, on the thread that calls
				 // sendStartMessage, before the request goes on.
				 if(state == 0) {
			            try {
	                        Thread.sleep(1000);
	                    } catch (InterruptedException e) {
	                        e.printStackTrace();
	                    }
				 }      
			}
		});
	}
	
	/**
	 * 解析服务器返回数据
	 */
	protected void doRes(String obj) {

		// A non-200 code or a JSON error leaves the rows unchanged. onSuccess still closes the
		// indicator afterwards.
		try {
			JSONObject jsonObj = new JSONObject(obj);
			//返回码200表示成功
			if (jsonObj.getInt("code") == 200) {
				int pagesize = jsonObj.getJSONObject("data").getInt("pageSize");
				String objJson=jsonObj.getString("data");
				mData = new Gson().fromJson(objJson, BalanceDetailBean.class);
				List<BalanceDetailBean.BalanceItemsBean> temp =mData.getItems();
				// A first load or a refresh (state 0 or 1) replaces the rows. Only a load-more
				// appends.
				if(state != 2) {
					mListData.clear();
				}
				mListData.addAll(temp);
				// A full page means more may follow. With pageSize 10, a reply of 10 items keeps
				// load-more enabled, and a reply of 7 turns it off.
				if(temp.size() >= pagesize){
					xListView.setPullLoadEnable(true);
				}else{
					xListView.setPullLoadEnable(false);
				}
				mAdapter.setObj(mData.getObj());
				mAdapter.notifyDataSetChanged();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
	}
}
