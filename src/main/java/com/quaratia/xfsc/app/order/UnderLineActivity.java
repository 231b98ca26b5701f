/*
 * Lists orders for the TYPE passed in the intent, with the title chosen by whether TYPE is "1".
 * onRefresh and onLoadMore set the shared state and pgnum fields and call loadData, whose success
 * callback passes the JSON to doRes. doRes replaces the rows unless state is 2 and enables
 * pull-to-load only after a full page. The first load runs once from onCreate in state 0, and
 * tapping a row opens UnderLineDetailActivity.
 */
package com.quaratia.xfsc.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.order.adapter.UnderLineAdapter;
import com.quaratia.xfsc.app.order.bean.LineBean;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TYPE 为 1 时为做单列表，否则为线下订单列表
 *
 */
public class UnderLineActivity extends BaseActivity {

	private XListView xListView;
	/**
	 * 0 marks the first load, 1 a refresh and 2 a load-more; only 2 makes doRes append.
	 */
	private int state;
	private List<LineBean> mListData;
	private UnderLineAdapter mAdapter;
	private int pgnum;

	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_under_line_list);
		type = getIntent().getStringExtra("TYPE");
		initNav("1".equals(type)?"做单列表":"线下订单");
		initView();
		initDatas();
		// initDatas is empty here, so firstLoad starts the first request.
		firstLoad();
	}

	@Override
	protected void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		mListData = new ArrayList<LineBean>();
		mAdapter = new UnderLineAdapter(mContext, mListData);
		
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
					loadData();
				}
			});
		xListView.setAdapter(mAdapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						Intent intent = new Intent(UnderLineActivity.this, UnderLineDetailActivity.class);
						// Positions are one ahead of mListData, so position 1 reads index 0.
						intent.putExtra("OID", mListData.get(position-1).getOid());
						intent.putExtra("TYPE", mListData.get(position-1).getType());
						startActivity(intent);
					}
				});
	}

	@Override
	protected void initDatas() {
	}

	private void firstLoad() {
		pgnum = 0;
		state = 0;
		mAdapter.notifyDataSetChanged();
		// Starts the list's refresh display before the state-0 request is sent.
		xListView.fisrtRefresh();
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadOrderList(type, String.valueOf(pgnum), new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String paramString) {
				super.onSuccess(paramString);
				doRes(paramString);
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mListData.isEmpty());
			}
			@Override
			public void onFail(int paramInt, String paramString) {
				super.onFail(paramInt, paramString);
				if(state==2){
					// Rolls back the load-more increment so the same page is requested again next
					// time.
					pgnum--;
				}
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mListData.isEmpty());
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load (state 0) pauses the calling thread for one second.
				if(state==0){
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
			// A non-200 code leaves the list as it is, even on a refresh.
			if (obj.getInt("code") == 200) {
				int pagesize = obj.getJSONObject("data").getInt("pageSize");
				String items = obj.getJSONObject("data").getString("items");
				Type typeOfT = new TypeToken<List<LineBean>>() {
				}.getType();
				List<LineBean> temp = new Gson().fromJson(items, typeOfT);
				if (state != 2)
					mListData.clear();
				mListData.addAll(temp);
				// With pageSize 20, a page of 20 items keeps pull-to-load enabled and a page of 12
				// turns it off.
				if (temp.size() >= pagesize)
					xListView.setPullLoadEnable(true);
				else
					xListView.setPullLoadEnable(false);
				mAdapter.notifyDataSetChanged();
			} 
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse failures show a toast, and the list keeps its previous rows.
			Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
		}
	}
}
