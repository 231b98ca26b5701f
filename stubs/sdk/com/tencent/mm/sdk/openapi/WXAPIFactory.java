/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), which can't be
 * had here, with the IWXAPI it makes. There is no WeChat app to pay in, so sendReq does what
 * WeChat does when a payment ends: it starts the app's "<package>.wxapi.WXPayEntryActivity" with
 * the answer, which handleIntent then hands to the entry's onResp. The payment is not made: the
 * answer is errCode -2, a user's cancel.
 *
 * Tests only: a test may set nextErrCode (e.g. to 0, paid) before the payment starts. It serves
 * the next sendReq alone and then goes back to -2. No app code sets it.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final int ERR_USER_CANCEL = -2;
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	/** Tests only: errCode of the next sendReq's answer; -2 (cancel) unless a test sets it. */
	public static volatile int nextErrCode = ERR_USER_CANCEL;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				int errCode;
				synchronized (WXAPIFactory.class) {
					errCode = nextErrCode;
					nextErrCode = ERR_USER_CANCEL;
				}
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_ERR_CODE, errCode);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
