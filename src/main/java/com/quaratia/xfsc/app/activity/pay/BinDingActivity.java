/*
 * Binds a phone number to the account with an SMS code. The code button starts a countdown and
 * asks the server to send a code to the typed number. OK checks that both fields are filled and
 * sends the bind request. On a 200 response it returns the server's cellPhone to the caller under
 * PHONE_RESULT with RESULT_OK and closes. initDatas looks up the views before calling initView,
 * which wires the listeners, so that order must be kept.
 */
package com.quaratia.xfsc.app.activity.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BinDingActivity extends BaseActivity{
	
	/**
	 * Result extra key carrying the bound phone number back to the starting activity.
	 */
	public static final String PHONE_RESULT = "PHONE_RESULT";
	
	private EditText phone,et_acode;
	private ImageView delete1,delete2;
	private TextView ok,acode;
	
	private String phoneNum,acodeNum;
	/**
	 * Seconds left in the resend countdown, set by startAcodeAnim and counted down by
	 * acodeHandler.
	 */
	private int acodeIndex;
	
	private LoadingDialog 	mLoadingDialog;
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_binding);
		initNav("绑定手机");
		initDatas();
	}
	
	/**
	 * Every view field used here is assigned in initDatas, which calls this method.
	 */
	@Override
	protected void initView() {
		
		phoneNum = phone.getText().toString().trim();
		acodeNum = et_acode.getText().toString().trim();
		
		delete1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phone.setText(null);
			}
		});
		delete2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				et_acode.setText(null);
			}
		});
		
		acode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The countdown starts before the request, whatever the phone field holds.
				startAcodeAnim();
				loadAcode(phone.getText().toString().trim());
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The phone number is checked first, so at most one toast appears per tap.
				if (TextUtil.isEmpty(phone.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtil.isEmpty(et_acode.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				loadBinDing(phone.getText().toString().trim(), et_acode.getText().toString().trim());
			}
		});
	}
	
	@Override
	protected void initDatas() {
		
		mLoadingDialog 	= new LoadingDialog(mContext);

		phone 		= (EditText) findViewById(R.id.EditText_phone);
		et_acode 	= (EditText) findViewById(R.id.EditText_acode);
		delete1 	= (ImageView) findViewById(R.id.Btn_delPhone);
		delete2 	= (ImageView) findViewById(R.id.Btn_delAcode);
		acode 		= (TextView) findViewById(R.id.Btn_acode);
		ok 			= (TextView) findViewById(R.id.Btn_OK);
		
		initView();
	}
	
	private void loadBinDing(String cellPhone,String inpcode){
		
		AsyncHttpClientUtil
			.getInstance(mContext)
			.binDing(inpcode, cellPhone, new DefaultAsyncCallback(mContext, mLoadingDialog){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getInt("code") == 200) {
							
							// The data and obj fields come back as JSON strings, so each is parsed
							// again.
							JSONObject data = new JSONObject(obj.getString("data"));
							JSONObject userObj = new JSONObject(data.getString("obj"));
							
							Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
							
							Intent intent = new Intent();
							// Returns the number the server reports, not the text typed in the
							// field.
							intent.putExtra(PHONE_RESULT, userObj.getString("cellPhone"));
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
	}
	
	private void loadAcode(String phone) {
		
		AsyncHttpClientUtil
			.getInstance(mContext)
			.sendSMS(3, phone, null, new DefaultAsyncCallback(mContext, mLoadingDialog){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					
					try {
						JSONObject obj = new JSONObject(content);
						if (obj.getInt("code") == 200) {
							Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(mContext, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
	}
	
	/**
	 * Each tick shows the count, decrements it, and schedules the next tick a second later while
	 * it is still above zero. Starting from 90, the text runs from 90 down. The tick that shows 1
	 * drops the count to 0 and at once restores the label and enables the button, about 89 seconds
	 * after the tap.
	 */
	private Handler acodeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			acode.setText(acodeIndex+"秒后重发");
			acodeIndex--;
			
			if (acodeIndex>0) {
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			}else {
				acode.setText("发送验证码");
				acode.setEnabled(true);
			}
		}
	};
	
	private void startAcodeAnim(){
		// Disables the button so that no second countdown can start while one is running; the
		// first tick is posted with no delay.
		acodeIndex = 90;
		acode.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler does not update the button after the activity is
		// gone.
		acodeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
