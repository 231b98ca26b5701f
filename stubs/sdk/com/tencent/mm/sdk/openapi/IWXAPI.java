/*
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), which can't be had here:
 * only the members that payutil.WXPayUtil and wxapi.WXPayEntryActivity call. WXAPIFactory makes
 * it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(PayReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
