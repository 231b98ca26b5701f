/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which can't be had here:
 * only the members that MyApp uses. Nothing is reported, so the calls do nothing.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

	public static boolean LOG_ON = false;

	public static void init(Context context) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}
}
