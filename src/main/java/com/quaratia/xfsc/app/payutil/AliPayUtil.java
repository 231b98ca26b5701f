/*
 * Builds a quoted key=value order string from the caller's fields and signs it with the merchant
 * RSA private key. It then appends the URL-encoded signature and the sign type to form payInfo.
 * The signature covers exactly the string getOrderInfo returns, so nothing may be added before
 * signing. pay runs the blocking PayTask on a new thread and posts the raw result as msg.obj to
 * the handler, for parsing with PayResult.
 */
package com.quaratia.xfsc.app.payutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：拼订单信息、用商户私钥签名，在子线程调起支付，结果字符串作为一条消息的 obj 发给 handler。
 */
public class AliPayUtil {

	public static void pay(String partner, String seller_id, String subject, String body, String total_fee,
			String notify_url, String out_trade_no, String rsa_private, final Handler handler,
			final Activity activity) {
		String orderInfo = getOrderInfo(partner, seller_id, out_trade_no, subject, body, total_fee, notify_url);
		String sign = sign(orderInfo, rsa_private);
		try {
			// A signing failure gives an empty sign instead of the text "null". URL encoding turns
			// the Base64 characters '+', '/' and '=' into %2B, %2F and %3D.
			sign = sign == null ? "" : URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

		// PayTask 会阻塞，必须在子线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.obj = result;
				// Sent from the worker thread, the message is handled on the handler's own looper
				// thread.
				handler.sendMessage(msg);
			}
		}).start();
	}

	private static String getOrderInfo(String partner, String seller_id, String out_trade_no, String subject,
			String body, String total_fee, String notify_url) {
		// Each value is wrapped in double quotes and joined by &, e.g. partner="P"&seller_id="S".
		String orderInfo = "partner=" + "\"" + partner + "\"";
		orderInfo += "&seller_id=" + "\"" + seller_id + "\"";
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + total_fee + "\"";
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";
		// service, payment_type and _input_charset are the same for every order.
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}

	/**
	 * RSA (SHA1withRSA) 签名，私钥为 Base64 的 PKCS8；私钥不可用时返回 null。
	 */
	private static String sign(String content, String privateKey) {
		try {
			// Errors in Base64 decoding or key parsing are caught below, like signing errors, and
			// make the method return null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
