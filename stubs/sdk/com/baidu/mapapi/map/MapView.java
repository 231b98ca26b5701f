/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView), which can't be had here: in its
 * plainest form, a view that shows the icon, the title and the coordinates of the marker put on
 * its map.
 * The lifecycle calls that the SDK asks of the activity have nothing to do here.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MapView extends TextView {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public BaiduMap getMap() {
		return map;
	}

	void showMarker(MarkerOptions options) {
		setCompoundDrawablesWithIntrinsicBounds(0, options.icon.resourceId, 0, 0);
		String title = options.title == null ? "" : options.title;
		if (options.position == null) {
			setText(title);
		} else {
			setText(title + "\n经度 " + options.position.longitude + "，纬度 " + options.position.latitude);
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
