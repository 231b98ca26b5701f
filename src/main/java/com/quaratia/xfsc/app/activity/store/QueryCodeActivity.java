/*
 * Lets the user enter a consumer code and looks it up on the server through `LoadConsumerQuery`.
 * On a response code of 200, the `data` field is turned into a `QueryCodeBean` and handed to the
 * screen from `AppIntent.getActiveCodeActivity` under the extra `DATA_KEY`; any other code shows
 * the server's `msg`. `mLoadingDialog` is created in `initDatas` and shown by `loadDate`, which
 * the search button reaches only after `onCreate` has run both init steps.
 */
package com.quaratia.xfsc.app.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.QueryCodeBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCodeActivity extends BaseActivity {

	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_store_active);
		initNav("团购激活");
		initView();
		// Must follow `initView` but still run inside `onCreate`, so that `mLoadingDialog` exists
		// before any click can reach `loadDate`.
		initDatas();
	}

	@Override
	protected void initView() {
		final EditText codeTxt = (EditText)findViewById(R.id.codeTxt);
		findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeTxt.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces counts as empty and no
				// request is sent.
				if (TextUtil.isEmpty(code)) {
					Toast.makeText(mContext, "请输入消费码", Toast.LENGTH_SHORT).show();
				} else {
					loadDate(code);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDialog = new LoadingDialog(mContext);
	}

	private void loadDate(String disCode){
		// The same dialog is passed to `DefaultAsyncCallback`, which gets the chance to close it
		// when the request ends.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadConsumerQuery(disCode,new DefaultAsyncCallback(mContext,mLoadingDialog){
			 @Override
			 public void onSuccess(String s) {
				 super.onSuccess(s);
				 try{
					 JSONObject object = new JSONObject(s);
					 // `data` is read as a raw string and parsed by Gson. A malformed body only
					 // prints the `JSONException`, so the user sees no message.
					 if (object.getInt("code")==200){
						 String data = object.getString("data");
						 QueryCodeBean queryCodeBean = new Gson().fromJson(data, QueryCodeBean.class);
						 Intent intent = AppIntent.getActiveCodeActivity(mContext);
						 intent.putExtra("DATA_KEY",queryCodeBean);
						 startActivity(intent);
					 } else{
						 Toast.makeText(mContext,object.getString("msg"),Toast.LENGTH_SHORT).show();
					 }
				 } catch (JSONException e){
					 e.printStackTrace();
				 }
			 }
		});
	}


}
