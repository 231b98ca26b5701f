/*
 * Wraps the system LocationManager in a process-wide singleton that forwards position fixes to one
 * registered callback. getLocation registers the same listener with both the network and GPS
 * providers using zero minimum time and distance, so every fix from either source reaches the
 * callback set through setOnLocationChangeListener. stopLocation unregisters the listener and
 * drops the manager, and a later getLocation fetches the manager again.
 */
package com.quaratia.xfsc.app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationUtil {
	private static LocationUtil instance;
	private LocationManager locationManager;
	private Context mContext;
	private OnLocationChangeListener mListener;
	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status,
				Bundle extras) {
		}
		@Override
		public void onProviderEnabled(String provider) {
			System.out.println(provider);
		}
		@Override
		public void onProviderDisabled(String provider) {
			System.out.println(provider);
		}
		@Override
		public void onLocationChanged(Location location) {
			// Fixes that arrive before a callback is set are dropped.
			if (mListener!=null) {
				mListener.onLocation(location);
			}
		}
	};
	public static boolean isGpsOpen(Context context){
			LocationManager locationManager =(LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
			return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	/**
	 * Only the context given on the first call is kept; contexts passed later are ignored.
	 */
	public static LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context);
		}
		return instance;
	}
	private LocationUtil(Context context) {
		mContext = context;
		locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
	}
	public void getLocation() {
		if (locationManager==null) {
			locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		}
		// Requesting updates without location permission throws SecurityException.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,locationListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
	}
	public void stopLocation() {
		if(locationManager!=null){
			locationManager.removeUpdates(locationListener);
			locationManager=null;
		}
	}
	public void setOnLocationChangeListener(OnLocationChangeListener listener) {
		mListener = listener;
	}
	public interface OnLocationChangeListener {
		void onLocation(Location mLocation);
	}
}
