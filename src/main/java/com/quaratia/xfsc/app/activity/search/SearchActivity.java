/*
 * Lets the user pick a search keyword in three ways: typing it in a box, tapping the hot-search
 * grid, or tapping the stored history list. Every path ends in AddDB, which opens the result
 * screen and records the keyword. The history adapter is built over the SearchHandler from
 * DBManager, so each write through that handler is followed by notifyDataSetChanged on that
 * adapter. The hot-search grid starts empty and is filled when the asynchronous request started
 * from initDatas returns. initView must run first, because that request's callback uses
 * mHotSearchData, mHotSearchAdapter and mLoadingDialog, which initView creates.
 */
package com.quaratia.xfsc.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.search.HotSearchAdapter;
import com.quaratia.xfsc.app.adapter.search.SearchHistoryAdapter;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.DBManager;
import com.quaratia.xfsc.app.database.SearchHandler;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.abslistview.NoScrollGridView;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	
	/**
	 * Passed to SearchHistoryAdapter in initView; AddDB and the clear button write through this
	 * same handler and then notify that adapter.
	 */
	private SearchHandler mSearchHandler;
	private SearchHistoryAdapter mSearchHiAdapter;
	private LoadingDialog mLoadingDialog;

	//热搜数据
	private List<String> mHotSearchData;
	private HotSearchAdapter mHotSearchAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_search);
		
		initView();
		initDatas();
	}
	
	@Override
	protected void initView() {
		mSearchHandler=DBManager.getInstance(mContext).getSearchHandler();
		mLoadingDialog = new LoadingDialog(mContext);
		// Shown before any request starts; the same dialog is handed to the hot-search callback in
		// laodHotSearch.
		mLoadingDialog.show();

		// laodHotSearch clears and refills this same instance in place, since it is the one handed
		// to HotSearchAdapter below.
		mHotSearchData = new ArrayList<>();
		NoScrollGridView noScrollGridView = (NoScrollGridView) findViewById(R.id.HotSearch);
		mHotSearchAdapter = new HotSearchAdapter(mHotSearchData, mContext);
		noScrollGridView.setAdapter(mHotSearchAdapter);
		ListView listView=(ListView) findViewById(R.id.HistoryList);
		mSearchHiAdapter=new SearchHistoryAdapter(mSearchHandler, mContext);
		listView.setAdapter(mSearchHiAdapter);
		mSearchHiAdapter.notifyDataSetChanged();
		
		// Tapping a hot keyword or a history entry goes through AddDB just like a typed search, so
		// the keyword is searched and stored again.
		mHotSearchAdapter.setOnHotSearchLisListener(new HotSearchAdapter.HotSearchLisListener() {
			@Override
			public void onClick(String info) {
				AddDB(info);
			}
		});

		mSearchHiAdapter.setOnSearchHistoryListener(new SearchHistoryAdapter.SearchHistoryListener() {
			@Override
			public void onClick(String info) {
				AddDB(info);
			}
		});
		
		// Final so the listeners below can read it; the submit button and the ll_search view both
		// run the same trim, clear and search sequence.
		final EditText keyEdit=(EditText) findViewById(R.id.keyEdit);
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String info=keyEdit.getText().toString().trim();
				// The box is emptied before AddDB runs, so even a rejected entry is cleared;
				// trimming means an entry of only spaces reaches AddDB as an empty string.
				keyEdit.setText(null);
				AddDB(info);
			}
		});
		
		findViewById(R.id.clearBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the stored history through the shared handler, then notifies the adapter
				// so the list is redrawn.
				mSearchHandler.DelAll();
				mSearchHiAdapter.notifyDataSetChanged();
			}
		});
		
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String info=keyEdit.getText().toString().trim();
				keyEdit.setText(null);
				AddDB(info);
			}
		});
	}
	
	@Override
	protected void initDatas() {
		//加载热搜
		laodHotSearch();
	}
	
	/**
	 * An empty keyword only shows a toast; otherwise the result screen starts with the keyword
	 * under SearchResultActivity.KEYWORDS, and the keyword is then written to history and the list
	 * refreshed, so it shows when the user comes back.
	 */
	private void AddDB(String info){
		if (TextUtil.isEmpty(info)) {
			Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
		}else {
			Intent intent = AppIntent.getSearchResultActivity(mContext);
			intent.putExtra(SearchResultActivity.KEYWORDS, info);
			startActivity(intent);
			mSearchHandler.AddSearchHistory(info);
			mSearchHiAdapter.notifyDataSetChanged();
		}
	}

	//加载热搜
	private void laodHotSearch(){
		AsyncHttpClientUtil.getInstance(mContext).HotSearch(new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					int code = jsonObject.getInt("code");
					// Only code 200 replaces the hot keywords; data.keywords holds a JSON array
					// string that Gson turns into a List of String, and any other code shows the
					// server's msg and leaves the grid as it was.
					if ( 200 == code){
						JSONObject data= jsonObject.getJSONObject("data");
						String items = data.getString("keywords");
						Type type=new TypeToken<List<String>>(){}.getType();
						List<String> temp=new Gson().fromJson(items, type);
						mHotSearchData.clear();
						mHotSearchData.addAll(temp);
						mHotSearchAdapter.notifyDataSetChanged();
					}else {
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed body is only logged, so the grid keeps its earlier contents,
					// which is empty on first load.
					e.printStackTrace();
				}
			}
		});

	}
	

}
