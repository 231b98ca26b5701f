/*
 * Stand-in for the WeChat SDK's response (com.tencent.mm.sdk.modelbase.BaseResp), which can't be
 * had here: the result code that wxapi.WXPayEntryActivity reads (0 paid, -1 error, -2 cancel).
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
}
