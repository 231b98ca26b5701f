/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), which can't be had here:
 * only pay, which payutil.AliPayUtil calls off the main thread. There is no Alipay app to pay in,
 * so the payment is not made: pay answers as a user's cancel, resultStatus 6001.
 *
 * Tests only: a test may set nextResultStatus (e.g. to "9000", paid) before the payment starts.
 * It serves the next pay() alone and then goes back to the cancel. No app code sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String CANCEL = "6001";

	/** Tests only: the resultStatus of the next pay(); "6001" (cancel) unless a test sets it. */
	public static volatile String nextResultStatus = CANCEL;

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo, boolean isShowPayLoading) {
		String status;
		synchronized (PayTask.class) {
			status = nextResultStatus;
			nextResultStatus = CANCEL;
		}
		String memo = "9000".equals(status) ? "处理成功" : CANCEL.equals(status) ? "用户中途取消" : "支付失败";
		String result = "9000".equals(status) ? payInfo : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
