package com.quaratia.xfsc.app.payutil;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付：用交易流水号 tn 调起银联控件，结果回到 activity 的 onActivityResult（requestCode 10，
 * extra "pay_result" 为 success、fail 或 cancel）。
 */
public class UPPayUtil {

	/** "00" 正式环境，"01" 测试环境 */
	private static final String MODE = "00";

	public static void pay(Activity activity, String tn) {
		UPPayAssistEx.startPay(activity, null, null, tn, MODE);
	}
}
