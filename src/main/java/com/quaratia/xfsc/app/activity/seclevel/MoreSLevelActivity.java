/*
 * Shows the full category list in a ListView. It sets the title from KEY_TITLE, shows a loading
 * dialog and requests all types, then fills the list from the columnList entries of the response.
 * Choosing an item inside a category opens the product list screen with that item's tid and title.
 * initView must run before initDatas, since the response handler writes into mData and mAdapter.
 */
package com.quaratia.xfsc.app.activity.seclevel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.seclevel.MoreSLevelAdapter;
import com.quaratia.xfsc.app.bean.MoreSLevelBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级分类
 */
public class MoreSLevelActivity extends BaseActivity {
	
	public static String KEY_TITLE="KEY_TITLE";
	
	private List<MoreSLevelBean> mData;
	private MoreSLevelAdapter mAdapter;
	private LoadingDialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_moreslvel);
		
		initView();
		initDatas();
	}
	
	@Override
	protected void initView() {
		mData=new ArrayList<>();
		mAdapter=new MoreSLevelAdapter(mContext, mData);
		ListView listView=(ListView) findViewById(R.id.listview);
		listView.setAdapter(mAdapter);
		// The adapter reports a nested ItemBean and its position; only tid and title are
		// forwarded, under the keys KEY_TID and KEY_TITLE.
		mAdapter.setOnMoreSLevelListener(new MoreSLevelAdapter.MoreSLevelListener() {
			@Override
			public void onItem(MoreSLevelBean.ItemBean itemBean, int position) {
				Intent intent=AppIntent.getIProductListActivity(mContext);
				intent.putExtra("KEY_TID", itemBean.getTid());
				intent.putExtra("KEY_TITLE", itemBean.getTitle());
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void initDatas() {
		String title=getIntent().getStringExtra(KEY_TITLE);
		initNav(title);
		// Created after initView and handed to the request callback in loadData together with the
		// context.
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.show();
		loadData();
	}
	
	private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).loadAllType(new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					int code=jsonObject.getInt("code");
					// On code 200, Gson parses data.columnList into MoreSLevelBean objects that
					// replace the list in place; any other code shows msg and leaves the list
					// unchanged, and parse errors are only logged.
					if (code==200) {
						JSONObject data=jsonObject.getJSONObject("data");
						String typeThree=data.getString("columnList");
						Type type=new TypeToken<List<MoreSLevelBean>>(){}.getType();
						List<MoreSLevelBean> temp = new Gson().fromJson(typeThree, type);
						mData.clear();
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					}else {
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	

}
