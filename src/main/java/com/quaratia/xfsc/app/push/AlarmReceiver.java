package com.quaratia.xfsc.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the daily "xfsc.sign.action" alarm of MyApp.startAlarm. That method is never called,
 * so nothing is scheduled and this receiver has nothing to do.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
