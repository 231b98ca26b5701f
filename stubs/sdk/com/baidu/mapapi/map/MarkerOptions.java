/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MarkerOptions), which can't be had here:
 * a marker's place and title, as NGMap sets them.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {

	LatLng position;
	String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}
}
