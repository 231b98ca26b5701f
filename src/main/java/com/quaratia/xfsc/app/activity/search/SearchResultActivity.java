/*
 * Shows paged search results for the keyword passed in under KEYWORDS, in an XListView with
 * pull-to-refresh and load-more. The fields pgnm and state are shared between the list listener
 * and the request callback. state 0 means the first load, 1 a refresh from page 0, and 2 the next
 * page; doRes and onFail read both fields when the response arrives. Tapping a result opens the
 * product detail screen for its pid, and the search button opens a new search screen.
 */
package com.quaratia.xfsc.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.search.SearchAdapter;
import com.quaratia.xfsc.app.bean.SearchBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**搜索结果*/
public class SearchResultActivity extends BaseActivity {
	
	public static final String KEYWORDS="KEYWORDS";
	private String keywords;

	private XListView xListView;
	private List<SearchBean>  mData;
	private SearchAdapter mAdapter;
	/**
	 * pgnm is the page index sent to Search, starting at 0 and raised only by onLoadMore; state
	 * records which kind of load is pending.
	 */
	private int pgnm,state;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_searchresult);
		
		initView();
		initDatas();
	}
	
	@Override
	protected void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<>();
		mAdapter = new SearchAdapter(mData, mContext);
		xListView.setAdapter(mAdapter);
		
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData();
			}
			@Override
			public void onLoadMore() {
				// The page is raised before the request and onFail lowers it again, so a failed
				// load-more retries the same page: from page 1 it goes to 2, and a failure returns
				// it to 1.
				pgnm++;
				state = 2;
				loadData();
			}
		});
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the row id rather than the position as the index into mData; pid is a
				// string parsed to int, so a non-numeric pid throws NumberFormatException.
				SearchBean item = mData.get((int)id);
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				intent.putExtra("PID_KEY", Integer.parseInt(item.getPid()));
				startActivity(intent);
			}
		});
		
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.SearchBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getSearchActivity(mContext);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Resets to the first-load state and requests only when a keyword was passed; with none,
	 * nothing loads and both pull actions stay disabled, while after a load doRes may re-enable
	 * load-more based on page size.
	 */
	private void firstLoad(){
		mData.clear();
		state = 0;
		xListView.fisrtRefresh();
		boolean Flag = false;
		if (!TextUtil.isEmpty(keywords)) {
			Flag = true;
			loadData();
		}
		xListView.setPullRefreshEnable(Flag);
		xListView.setPullLoadEnable(Flag);
	}
	
	@Override
	protected void initDatas() {
		keywords = getIntent().getStringExtra(KEYWORDS);
		TextView TitTxt=(TextView) findViewById(R.id.infoTxt);
		TitTxt.setText(keywords);
		firstLoad();
	}
	
	private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).Search(keywords, pgnm, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				doRes(content);
				onComplete(xListView, state);
			}
			@Override
			public void onFail(int errorNo, String strMsg) {
				super.onFail(errorNo, strMsg);
				// Only a failed load-more rolls the page back, and never below 0.
				if (state == 2 && pgnm > 0) {
					pgnm--;
				}
				onComplete(xListView, state);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// For the first load only, this pauses the calling thread for 1000 ms before the
				// start message carries on.
				if (state==0) {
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
	 * Codes other than 200 leave the list unchanged without any message; JSON errors are only
	 * logged.
	 */
	private void doRes(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
			int code = jsonObject.getInt("code");
			if ( 200 == code){
				JSONObject data= jsonObject.getJSONObject("data");
				String items = data.getString("items");
				int pagesize=data.getInt("pageSize");
				Type type=new TypeToken<List<SearchBean>>(){}.getType();
				List<SearchBean> temp=new Gson().fromJson(items, type);
				// A load-more appends to the list; the first load and a refresh replace it.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				// A full page means more may follow, so load-more stays on: with pageSize 10, 10
				// items keep it enabled and 7 turn it off.
				if (temp.size()>=pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}


	
}
