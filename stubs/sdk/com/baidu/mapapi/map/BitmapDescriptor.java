/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor), which can't be had
 * here: a marker's icon, kept as the drawable resource it was made from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
