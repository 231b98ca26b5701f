/*
 * Stand-in for the UnionPay plugin starter (com.unionpay.UPPayAssistEx), which can't be had here:
 * only startPay, which payutil.UPPayUtil calls. Like the plugin, it starts its pay screen
 * (com.unionpay.uppay.PayActivity) for a result with request code 10; that screen ends with
 * RESULT_OK and the extra "pay_result". There is no UnionPay plugin to pay in, so the payment is
 * not made: "pay_result" is "cancel".
 *
 * Tests only: a test may set nextPayResult (e.g. to "success", paid) before the payment starts.
 * It serves the next startPay alone and then goes back to "cancel". No app code sets it.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

	private static final String CANCEL = "cancel";
	private static final int REQUEST_CODE = 10;

	/** Tests only: "pay_result" of the next startPay; "cancel" unless a test sets it. */
	public static volatile String nextPayResult = CANCEL;

	public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		String result;
		synchronized (UPPayAssistEx.class) {
			result = nextPayResult;
			nextPayResult = CANCEL;
		}
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra(PayActivity.EXTRA_RESULT, result);
		((Activity) context).startActivityForResult(intent, REQUEST_CODE);
	}
}
