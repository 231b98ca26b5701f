/*
 * Parses the raw result by splitting on ';' and taking the value between "resultStatus={" and the
 * last '}' of that piece, ignoring the other pieces. A null or empty input, or one without that
 * piece, leaves the status null.
 */
package com.quaratia.xfsc.app.payutil;

import android.text.TextUtils;

/**
 * 支付宝支付结果，原始结果形如 resultStatus={9000};memo={...};result={...}。
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return content.substring(prefix.length(), end);
	}

	/**
	 * 9000 为支付成功，6001 为用户取消，其他为失败。
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
