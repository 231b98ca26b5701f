/*
 * Registers the app id with a new IWXAPI, copies the caller's fields unchanged into one PayReq and
 * sends it. The boolean that sendReq returns is ignored, and the payment result does not come back
 * through this method.
 */
package com.quaratia.xfsc.app.payutil;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：发送 PayReq，结果由 wxapi.WXPayEntryActivity 接收。
 */
public class WXPayUtil {

	public static void pay(Context ctx, String appid, String partnerid, String prepayid, String packageValue,
			String noncestr, String timestamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(ctx, null);
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packageValue;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
