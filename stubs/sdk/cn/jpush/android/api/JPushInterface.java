/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which can't be had here: only the members
 * that MyApp calls. There is no push service, so the device never gets a registration id and
 * getRegistrationID answers "", as JPush does before its registration completes.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}
}
