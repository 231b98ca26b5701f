/*
 * Shows a member's orders in a pull-to-refresh list with two tabs, each fetching pages from a
 * different server call for the uid passed in the intent. Tab clicks, pull-to-refresh and
 * load-more first set the shared state and pgnum fields, then call loadOrderList or LoadLineList.
 * Both callbacks pass the JSON to doRes, which replaces or extends mListData and decides whether
 * further pages can be pulled. The callbacks then finish the list's loading display and show the
 * empty view when no rows remain. Tapping a row opens UnderLineDetailActivity with that row's OID
 * and TYPE.
 */
package com.quaratia.xfsc.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.order.adapter.MemberLineAdapter;
import com.quaratia.xfsc.app.order.bean.LineBean;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 线下订单
 */
public class MemberLineActivity extends BaseActivity {

	private XListView xListView;
	private LoadingDialog mLoadingDialog;
	/**
	 * Load mode read by doRes and the fail callbacks: 1 replaces the list and 2 appends a further
	 * page.
	 */
	private int state;
	private List<LineBean> mListData;
	private MemberLineAdapter mAdapter;
	/**
	 * Zero-based page index sent with each request; load-more raises it, and refresh and tab
	 * switches reset it to 0.
	 */
	private int pgnum;
	/** 当前标签："1" 加载 loadOrderList，"2" 加载 LoadLineList */
	private String type="1";
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_line_list);
		uid = getIntent().getStringExtra("UID");
		initNav(getIntent().getStringExtra("TITLE"));
		initView();
		initDatas();
	}
	
	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		// Shown before the first request from initDatas; each request callback is given this
		// dialog.
		mLoadingDialog.show();
		xListView = (XListView) findViewById(R.id.xlistview);
		mListData = new ArrayList<LineBean>();
		mAdapter = new MemberLineAdapter(mContext, mListData);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				pgnum = 0;
				if("1".equals(type))
					loadOrderList();
				else
					LoadLineList();
			}
			@Override
			public void onLoadMore() {
				state = 2;
				// Advanced before the request; onFail rolls it back, so if page 2 becomes 3 and
				// the call fails, pgnum returns to 2.
				pgnum++;
				if("1".equals(type))
					loadOrderList();
				else
					LoadLineList();
			}
		});
		xListView.setAdapter(mAdapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MemberLineActivity.this, UnderLineDetailActivity.class);
				// Row positions run one ahead of mListData indexes, so position 1 reads index 0.
				intent.putExtra("OID", mListData.get(position-1).getOid());
				intent.putExtra("TYPE", mListData.get(position-1).getType());
				startActivity(intent);
			}
		});
		final View view_tab1 = findViewById(R.id.view_tab1);
		final View view_tab2 = findViewById(R.id.view_tab2);
		findViewById(R.id.tv_tab1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingDialog.show();
				view_tab1.setVisibility(View.VISIBLE);
				view_tab2.setVisibility(View.INVISIBLE);
				// Switching tabs restarts at page 0 in replace mode, so doRes drops the other
				// tab's rows when the response arrives.
				pgnum = 0 ;
				state = 1;
				type = "1";
				loadOrderList();
			}
		});
		findViewById(R.id.tv_tab2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingDialog.show();
				view_tab1.setVisibility(View.INVISIBLE);
				view_tab2.setVisibility(View.VISIBLE);
				pgnum = 0 ;
				state = 1;
				type = "2";
				LoadLineList();
			}
		});
	}

	@Override
	protected void initDatas() {
		pgnum = 0;
		state = 1;
		// The first load uses the "1" tab, matching the initial value of type.
		loadOrderList();
	}
	
	private void LoadLineList(){
		AsyncHttpClientUtil.getInstance(mContext).LoadLineList(uid, String.valueOf(pgnum), new DefaultAsyncCallback(mContext,mLoadingDialog) {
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
				System.out.println("------------fail"+paramString);
				// Undoes the increment made in onLoadMore so the same page is requested again next
				// time.
				if(state == 2) pgnum--;
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mListData.isEmpty());
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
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

	private void loadOrderList(){
		AsyncHttpClientUtil.getInstance(mContext).loadOrderList(uid, 7, pgnum, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			@Override
			public void onSuccess(String paramString) {
				super.onSuccess(paramString);
				doRes(paramString);
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mListData.isEmpty());
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Unlike LoadLineList, this pauses the calling thread for one second at every
				// request start, whatever the state.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int paramInt, String paramString) {
				if(state == 2) pgnum--;
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mListData.isEmpty());
			}
		});
	}
	
	protected void  doRes(String json){
		try {
			System.out.println("-----------" +json);
			JSONObject obj = new JSONObject(json);
			// Any code other than 200 empties the list on refresh but keeps existing rows on
			// load-more; a JSONException leaves the list unchanged.
			if(obj.getInt("code") == 200){
				int pagesize = obj.getJSONObject("data").getInt("pageSize");
				String items = obj.getJSONObject("data").getString("items");
				Type typeOfT = new TypeToken<List<LineBean>>(){}.getType();
				List<LineBean> temp = new Gson().fromJson(items, typeOfT);
				if(state != 2) mListData.clear();
				mListData.addAll(temp);
				// A full page means more rows may follow: with pageSize 10, 10 items enable
				// pull-to-load, while 7 items disable it.
				if(temp.size() >= pagesize)
					xListView.setPullLoadEnable(true);
				else
					xListView.setPullLoadEnable(false);
				mAdapter.notifyDataSetChanged();
			}else{
				if(state != 2){
					mListData.clear();
					mAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
