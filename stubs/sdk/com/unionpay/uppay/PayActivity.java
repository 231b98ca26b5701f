/*
 * Stand-in for the UnionPay plugin's pay screen (com.unionpay.uppay.PayActivity), which can't be
 * had here: started by com.unionpay.UPPayAssistEx, it ends at once with RESULT_OK and the extra
 * "pay_result" that the starter chose ("cancel" unless a test set it), as the plugin reports a
 * payment's end.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	public static final String EXTRA_RESULT = "stub_pay_result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = getIntent().getStringExtra(EXTRA_RESULT);
		Intent data = new Intent();
		data.putExtra("pay_result", result == null ? "cancel" : result);
		setResult(RESULT_OK, data);
		finish();
	}
}
