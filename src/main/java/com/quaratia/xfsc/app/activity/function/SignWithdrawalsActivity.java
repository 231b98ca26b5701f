/*
 * Lets the user turn sign-in points into a cash withdrawal. A button reads an account and a point
 * amount and checks that neither is empty, then sends them through AsyncHttpClientUtil while a
 * loading dialog is shown. The server's reply decides whether the screen closes.
 */
package com.quaratia.xfsc.app.activity.function;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到积分提现Activity
 */
public class SignWithdrawalsActivity extends BaseActivity {

	private TextView tv_btn_sign;
	private EditText et_alipy, et_money;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_withdrawals);
		initNav("签到积分提现");
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		et_alipy = (EditText) findViewById(R.id.et_alipy);
		et_money = (EditText) findViewById(R.id.et_money);
		tv_btn_sign = (TextView) findViewById(R.id.tv_btn_sign);
		tv_btn_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String alipay = et_alipy.getText().toString();
				String money = et_money.getText().toString();

				// The fields are checked in order, so when both are empty only the account prompt
				// appears. Any non-empty text, including spaces, passes straight on to the
				// request.
				if (TextUtils.isEmpty(alipay)) {
					Toast.makeText(mContext, "填写支付宝账号", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(money)) {
					Toast.makeText(mContext, "输入积分", Toast.LENGTH_SHORT).show();
				} else{
					LoadSignCash(alipay, money);
				}

			}
		});
	}

	@Override
	protected void initDatas() {

	}

	/**
	 * 签到积分提现
	 */
	private void LoadSignCash(String alipay, String money) {
		mLoadingDialog.show();
		// The client method takes the amount before the account, the reverse of this method's own
		// parameter order. The loading dialog is handed to the callback together with this
		// activity.
		AsyncHttpClientUtil.getInstance(this).LoadSignCash(money, alipay,
				new DefaultAsyncCallback(this, mLoadingDialog) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							// The reply's msg is shown for every parsed reply, and only code 200
							// also closes the activity. A reply that is not JSON or has no code
							// ends in the catch, and no toast appears.
							if (json.getInt("code") == 200) {
								finish();
							}
							Toast.makeText(mContext, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
