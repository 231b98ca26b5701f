/*
 * Shows a city picker. It loads the city list from the server, grouped by key letter, into a
 * pinned-header list, and a letter sidebar jumps to the matching group. Picking an area, or
 * tapping the current city name when it matches an area title, stores the cid and title in shared
 * preferences and MyApp. It then restarts the main activity with task-clearing flags and closes
 * this screen. Leaving by the nav button or Back is blocked with a toast until MyApp.cid is
 * non-empty, so a city must be chosen first.
 */
package com.quaratia.xfsc.app.activity.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.location.LocationHotAdapter;
import com.quaratia.xfsc.app.adapter.location.LocationListAdapter;
import com.quaratia.xfsc.app.bean.AreaBean;
import com.quaratia.xfsc.app.bean.CityBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.LetterListView;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class LocationActivity extends BaseActivity{
	
	private List<CityBean> 		mData;
	private LetterListView 		mLetterListView;
	
	/**
	 * Floating letter badge, shown only while a finger is on the sidebar.
	 */
	private TextView 			containerTip;
	
	/**
	 * Whether the badge is currently visible, so the toggle animation runs only when visibility
	 * actually changes.
	 */
	private boolean isShow;
	
	private PinnedHeaderListView 	listView;
	private LocationListAdapter 	mAdapter;
	
	private LoadingDialog 		mLoadingDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_location); 
		initNav("选择城市");
		
		initView();
		initDatas();
	}
	
	protected void initView() {
		
		TextView cityName = (TextView) findViewById(R.id.cityName);
		cityName.setText(MyApp.city_name);
		
		containerTip = (TextView) findViewById(R.id.ContainerTip);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerTip.getLayoutParams();
		// Makes the badge a square one fifth of the screen width, for example 216 by 216 px on a
		// 1080 px wide screen.
		lp.height = lp.width = ScreenUtil.getScreenWidth(this)/5;
		containerTip.setLayoutParams(lp);
		containerTip.setVisibility(View.GONE);
		
		mLetterListView = (LetterListView) findViewById(R.id.LetterListView);
		mLetterListView.setOnTouchingLetterChangedListener(
				new LetterListView.OnTouchingLetterChangedListener() {
					public void onTouchingLetterChanged(int state, String letter) {
						// show the touched letter and jump to its section
						if (state == 1) {
							containerTip.setText(letter);
							if (!isShow) {
								isShow = true;
								AnimationUtil.toggleView(containerTip, true);
							}
							
							// Finds the list position of the touched letter's header by walking
							// earlier groups. It starts at 1 and adds each skipped group's item
							// count plus 1 for its header. Example: keys A and B, with adapter
							// section 1 holding 3 items; touching B gives 1 + 3 + 1 = 5.
							int beginIndex = 1;
							for (int j = 0; j < mData.size(); j++) {
								String key = mData.get(j).getKey();
								if (key.equals(letter)) {
									
									// The first key jumps to position 0 instead of the running
									// offset.
									if (j == 0) beginIndex = 0;
									
									listView.setSelection(beginIndex);
									
									break;
								}
								
								// Adapter sections are one ahead of mData indexes, so group j is
								// counted with section j+1.
								beginIndex += mAdapter.getCountForSection(j+1);
								beginIndex+=1;
								
							}
							
						} else {
							// Any state other than 1 clears and hides the badge.
							containerTip.setText(null);
							if (isShow) {
								isShow = false;
								AnimationUtil.toggleView(containerTip, false);	
							}
						}
					}
				});
		
		findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Closing is allowed only once a cid exists, whether from an earlier choice or
				// from one made here.
				if (TextUtil.isEmpty(MyApp.cid)) {
					Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = AppIntent.getMainActivity(mContext);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		});
		
		// mData, listView and mAdapter are created here, before initDatas starts the request whose
		// callback fills them.
		mData 		= new ArrayList<CityBean>();
		listView 	= (PinnedHeaderListView) findViewById(R.id.ListView);
		mAdapter 	= new LocationListAdapter(mContext, mData); 
		listView.setAdapter(mAdapter);

		
		// 自动定位
		cityName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when no current city name is known.
				if (!TextUtil.isEmpty(MyApp.city_name)) {
					
					String matchedCid = null;
					if (mData != null) {
						// If several area titles match, the last one wins; if none match, nothing
						// is stored and the screen stays open.
						for (CityBean cb : mData) {
							for (AreaBean ab : cb.getList()) {
								if (ab.getTitle().equals(MyApp.city_name)) {
									matchedCid = ab.getCid();
								}
							}
						}
					}
					if (TextUtil.isEmpty(matchedCid)) {
						Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
						return;
					}
					// Saves under the same CID_KEY and CITY_NAME keys as a list pick, but leaves
					// MyApp.areaName unchanged.
					MyApp.cid = matchedCid;
					
					SharedPreferencesUtil.write(mContext, "CID_KEY", MyApp.cid);
					SharedPreferencesUtil.write(mContext, "CITY_NAME", MyApp.city_name);
					
					Intent intent = AppIntent.getMainActivity(mContext);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		});

		mAdapter.setOnLocationListListener(new LocationListAdapter.LocationListListener() {
			
			// 点击一条
			@Override
			public void onItem(AreaBean bean) {
				// Persists the chosen area, then mirrors it into MyApp so the main activity sees
				// it without reading preferences.
				SharedPreferencesUtil.write(mContext, "CID_KEY", bean.getCid());
				SharedPreferencesUtil.write(mContext, "CITY_NAME", bean.getTitle());
				MyApp.cid = bean.getCid();
				MyApp.areaName = bean.getTitle();
				
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			
			@Override
			public LocationHotAdapter.LocationHotListener onHotItem() {
				
				// Returns a new listener on each call; hot-city picks behave exactly like normal
				// list picks.
				return new LocationHotAdapter.LocationHotListener() {
					@Override
					public void onItem(AreaBean bean) {
						SharedPreferencesUtil.write(mContext, "CID_KEY", bean.getCid());
						SharedPreferencesUtil.write(mContext, "CITY_NAME", bean.getTitle());
						MyApp.cid = bean.getCid();
						MyApp.areaName = bean.getTitle();
						
						Intent intent = AppIntent.getMainActivity(mContext);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				};
			}
		});
	}
	
	/**
	 * Shows the loading dialog before the request, and passes the same dialog to the callback.
	 */
	protected void initDatas() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.show();
		loadData();
	}
	
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadCity(new DefaultAsyncCallback(mContext, mLoadingDialog){
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					
					System.out.println("----------" + content);
					
					JSONObject jsonObject = new JSONObject(content);
					int code = jsonObject.getInt("code");
					// Only a code of 200 updates the list; other codes and JSON errors leave the
					// current data as it is.
					if(code == 200){
						JSONObject dataObj = jsonObject.getJSONObject("data");
						String items = dataObj.getString("items");

						Type tpy = new TypeToken<List<CityBean>>(){}.getType();
						List<CityBean> temp = new Gson().fromJson(items, tpy);
						
						// Refills mData in place, keeping the same list object that was passed to
						// the adapter's constructor.
						mData.clear();
						mData.addAll(temp);
						
						// Sidebar letters are taken in mData order, so the index walk in the touch
						// listener lines up with the groups.
						List<String> list = new ArrayList<String>();
						for (CityBean item : mData) {
							String key = item.getKey();
							list.add(key);
						}
						mLetterListView.updateData(list.toArray(new String[list.size()]));
						mAdapter.notifyDataSetChanged();
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. With no cid it only shows a toast; otherwise it starts the main
		// activity and ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			
			if(TextUtil.isEmpty(MyApp.cid)){
				Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
				
			} else{
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				System.exit(0);
			}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
}
