/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which can't be had here: only
 * startWork, which MyApp calls. There is no push service, so it does nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
