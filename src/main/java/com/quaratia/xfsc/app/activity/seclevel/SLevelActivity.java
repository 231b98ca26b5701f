/*
 * Shows the second-level categories under the parent tid passed in KEY_TID, as a grid. initDatas
 * reads the tid and title, shows a loading dialog and requests that type with a second argument of
 * 0. The items in the response then replace the grid's data. Choosing a cell opens the product
 * list with that cell's tid, a fixed KEY_POSITION of 6, its one-based grid position and a fixed
 * title.
 */
package com.quaratia.xfsc.app.activity.seclevel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.seclevel.SLevelAdapter;
import com.quaratia.xfsc.app.bean.TypeTwoBean;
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
public class SLevelActivity extends BaseActivity {
	
	public static String KEY_TITLE="KEY_TITLE";
	public static String KEY_TID="KEY_TID";
	private int Tid;
	
	private List<TypeTwoBean> mData;
	private SLevelAdapter mAdapter;
	private LoadingDialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_slevel);
		
		initView();
		initDatas();
	}
	
	@Override
	protected void initView() {
		mData=new ArrayList<>();
		GridView gridView=(GridView) findViewById(R.id.GridView);
		mAdapter=new SLevelAdapter(mContext, mData);
		gridView.setAdapter(mAdapter);
		mAdapter.setOnSLevelListener(new SLevelAdapter.SLevelListener() {
			@Override
			public void onItem(TypeTwoBean typeTwoBean, int position) {
				Intent intent=AppIntent.getIProductListActivity(mContext);
				intent.putExtra("KEY_TID", typeTwoBean.getTid());
				intent.putExtra("KEY_POSITION", 6);
				// The grid position is zero-based, so the product list receives it shifted by one:
				// the first cell sends 1.
				intent.putExtra("KEY_TWO_POSITION", position + 1);
				intent.putExtra("KEY_TITLE", "购物");
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void initDatas() {
		// Defaults to 0 when the extra is missing, and that 0 is still sent as the parent id, as
		// the string "0".
		Tid=getIntent().getIntExtra(KEY_TID, 0);
		String title=getIntent().getStringExtra(KEY_TITLE);
		initNav(title);
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.show();
		loadData();
	}
	
	private void loadData(){
		// The tid is sent as a string and the second argument is fixed at 0, so each screen makes
		// one request.
		AsyncHttpClientUtil.getInstance(mContext).loadTypeTwo(String.valueOf(Tid),0, new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					int code=jsonObject.getInt("code");
					// Code 200 replaces the grid contents in place with the parsed items; other
					// codes show msg and keep the old data, and parse errors are only logged.
					if (code==200) {
						// data is read with getString and parsed again as its own JSONObject,
						// which works whether the server sends it as a nested object or as a
						// JSON-encoded string.
						JSONObject data=new JSONObject(jsonObject.getString("data"));
						String typeThree=data.getString("items");
						Type type=new TypeToken<List<TypeTwoBean>>(){}.getType();
						List<TypeTwoBean> temp = new Gson().fromJson(typeThree, type);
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
