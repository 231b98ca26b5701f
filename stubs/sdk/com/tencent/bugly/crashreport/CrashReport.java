/*
 * Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport), which can't be had
 * here: only initCrashReport, which MyApp calls. Nothing is reported, so it does nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
