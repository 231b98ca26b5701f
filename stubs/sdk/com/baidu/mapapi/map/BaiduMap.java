/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap), which can't be had here: the
 * map of a MapView, with only addOverlay, which NGMap calls. A marker is shown by its MapView as
 * text (title and coordinates) under its icon, as there are no map tiles. As in the SDK, a marker
 * needs an icon.
 */
package com.baidu.mapapi.map;

public class BaiduMap {

	private final MapView mapView;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void addOverlay(MarkerOptions options) {
		if (options.icon == null) {
			throw new IllegalStateException("a marker needs an icon");
		}
		mapView.showMarker(options);
	}
}
