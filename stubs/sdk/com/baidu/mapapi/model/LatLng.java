/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.model.LatLng), which can't be had here: a
 * point, as NGMap builds it from a seller's "lng,lat".
 */
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
