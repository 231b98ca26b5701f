/*
 * Lists type entries loaded from the server and works as a two-level picker. Opened without
 * KEY_TID, it shows store types, and tapping one starts a second instance of itself with that tid,
 * for result. The second instance shows the categories for that tid and returns the tapped
 * TypeTwoBean under KEY_DATA. The first instance then forwards that result to its own caller and
 * finishes, so the caller receives the chosen category in one step.
 */
package com.quaratia.xfsc.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.adapter.StoreStyleAdapter;
import com.quaratia.xfsc.app.bean.TypeTwoBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreStyleActivity extends BaseActivity{
	public static final String KEY_DATA = "KEY_DATA";
	
	private StoreStyleAdapter mAdapter;
	private List<TypeTwoBean> mData;
	private LoadingDialog mLoadingDialog;
	
	public static final String KEY_TID = "KEY_TID";
	/**
	 * Request code for the nested instance; onActivityResult matches it.
	 */
	public static final int REQ_STYLE = 4;
	private String tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banklist);
		
		// initView must run first, because initDatas shows mLoadingDialog and the load fills the
		// mData list and adapter that initView creates.
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		mData = new ArrayList<TypeTwoBean>();
		mAdapter = new StoreStyleAdapter(mContext, mData);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(mAdapter);
		mAdapter.setOnStoreStyleListener(new StoreStyleAdapter.StoreStyleListener() {
			@Override
			public void onItem(TypeTwoBean bean) {
				// No tid means this is the top level, so a tap drills down instead of returning.
				if(TextUtil.isEmpty(tid)){
					Intent intent = AppIntent.getStoreStyleActivity(mContext);
					intent.putExtra(KEY_TID, String.valueOf(bean.getTid()));
					startActivityForResult(intent, REQ_STYLE);
				}else{
					// The launching intent is reused as the result, so the caller gets its own
					// extras back plus KEY_DATA.
					Intent intent = getIntent();
					intent.putExtra(KEY_DATA, bean);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Read before loadTypeData, which sends it as the request parameter.
		tid = getIntent().getStringExtra(KEY_TID);
		mLoadingDialog.show();
		String title;
		if(TextUtil.isEmpty(tid)){
			title = "店铺类型";
		}else{
			title = "分类"; 
		}
		
		loadTypeData();
		
		initNav(title);
	}

	private void loadTypeData() {
		AsyncHttpClientUtil.getInstance(mContext).loadTypeTwo(tid, 0, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject obj = new JSONObject(content);
					int code = obj.getInt("code");
					if(code == 200){
						// The "data" field holds a nested object whose "items" string Gson turns
						// into the bean list.
						obj = new JSONObject(obj.getString("data"));
						String itemString = obj.getString("items");
						Type listType = new TypeToken<List<TypeTwoBean>>() {
						}.getType();
						List<TypeTwoBean> temp = new Gson().fromJson(itemString, listType);
						// The list is refilled in place because the adapter holds this same list
						// object.
						mData.clear();
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					}else{
						// A non-200 code shows the server's message and leaves the current list
						// unchanged.
						Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the nested picker is forwarded; backing out of it leaves this
		// screen open.
		if(requestCode == REQ_STYLE && resultCode == RESULT_OK){
			Intent intent = getIntent();
			intent.putExtra(KEY_DATA, data.getSerializableExtra(KEY_DATA));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	
}
