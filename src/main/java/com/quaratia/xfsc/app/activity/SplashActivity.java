/*
 * Shows a splash layout, then after a one-second delay picks the next screen. On the first run,
 * when the shared-preferences flag is still unset, it sets the flag and opens the slide screen. On
 * later runs it goes to the main screen if MyApp.cid is already set. Otherwise it asks the server
 * for the city, stores the returned cid and city name, and opens the main screen or, if no cid was
 * found, the location screen. The delayed step is cancelled in onDestroy, so leaving early starts
 * nothing.
 */
package com.quaratia.xfsc.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity{
	/**
	 * Delay in milliseconds before the routing step runs.
	 */
	private final int START_MAX_DELAY = 1000;
	
	/**
	 * Preference key that reads false until the slide screen has been opened once.
	 */
	private static final String SILDE_KEY = "SILDE_KEY";
	private final Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A launch that only brought an existing task forward finishes at once, so the routing
		// flow does not run a second time.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!= 0){
			finish();
		}else{
			setContentView(R.layout.layout_activity_splash);
			startNextActivity();
		}
	}
	
	@Override
	protected void initView() {
		
	}
	
	@Override
	protected void initDatas() {
		
	}

	private void startNextActivity() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The flag is written before SlideActivity starts, so the slide screen is chosen
				// only while the flag reads false.
				if(!SharedPreferencesUtil.readBoolean(mContext, SILDE_KEY)){
					SharedPreferencesUtil.writeBoolean(mContext, SILDE_KEY, true);
					Intent intent = new Intent(mContext, SlideActivity.class);
					startActivity(intent);
					finish();
				}else{
					// An empty cid hands navigation to loadCity, which starts the next screen
					// itself once the request ends.
					if(TextUtil.isEmpty(MyApp.cid)){
						loadCity();
					}else{
						startActivity(AppIntent.getMainActivity(mContext));
						finish();
					}
				}
			}
		}, START_MAX_DELAY);
	}
	
	@Override
	protected void onDestroy() {
		// Leaving during the delay drops the pending start of the next screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	//地址转换cid
	private void loadCity(){
		AsyncHttpClientUtil.getInstance(mContext).loadlocationCity(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject obj = new JSONObject(content);
					int code = obj.getInt("code");
					// Only code 200 stores a cid; any other code leaves MyApp.cid as it was.
					if(code == 200){
						String cid = obj.getString("cid");
						SharedPreferencesUtil.write(mContext, "CID_KEY", cid);
						SharedPreferencesUtil.write(mContext, "CITY_NAME", MyApp.city_name);
						MyApp.cid = cid;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs after a success, a non-200 code or a parse error alike, so the splash
					// always moves on; a still-empty cid sends the user to pick a location.
					Intent intent;
					if(TextUtil.isEmpty(MyApp.cid)){
						intent = AppIntent.getLocationActivity(mContext);
					}else{
						intent = AppIntent.getMainActivity(mContext);
					}
					startActivity(intent);
					finish();
				}
			}
			
			
			@Override
			public void onFail(int statusCode, String content) {
				super.onFail(statusCode, content);
				Intent locationIntent = AppIntent.getLocationActivity(mContext);
				startActivity(locationIntent);
				finish();
			}
		});
	}
	
	
	
}
