/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which can't be had here: the client
 * that MyApp starts. As a device would, it reports one fix after start(): it is read from the JVM
 * system property "stub.location" = "lng,lat,cityName" (e.g. "120.15,30.28,杭州市") and handed to
 * the registered listeners on the main thread. Without the property there is no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		String setting = System.getProperty("stub.location");
		if (setting == null) {
			return;
		}
		String[] parts = setting.split(",", 3);
		final BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
				Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2].trim() : null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
