/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which can't be had here: a fix, with
 * the members that MyApp reads. LocationClient makes it.
 */
package com.baidu.location;

public class BDLocation {

	private final double longitude;
	private final double latitude;
	private final String city;

	BDLocation(double longitude, double latitude, String city) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCity() {
		return city;
	}
}
