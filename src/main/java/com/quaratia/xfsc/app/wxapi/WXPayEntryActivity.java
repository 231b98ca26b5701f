/*
 * Hands the launching intent, and any later one, to the payment SDK, which calls onResp with the
 * result. onResp keeps the code, shows it in the page's text and closes the page.
 */
package com.quaratia.xfsc.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.constants.AppConfig;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页。微信支付结束后启动本页，本页记下 errCode（0 成功，-1 错误，-2 取消）后关闭；
 * 发起支付的页面在 onResume 中通过 ActivityManager.getActivity(WXPayEntryActivity.class) 取结果。
 * onDestroy 时移出 ActivityManager，以免旧的结果在之后的 onResume 中被再次读到。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	/** 尚未收到回调时按失败处理 */
	private int errCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID);
		// When the SDK does not handle the intent there is no result to wait for, so the page
		// closes with errCode still at its default.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent is stored so that getIntent returns the newest one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void onResp(BaseResp resp) {
		// getErrCode reads this value after the page has finished.
		errCode = resp.errCode;
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
		finish();
	}

	public int getErrCode() {
		return errCode;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivityManager.removeActivity(this);
	}
}
