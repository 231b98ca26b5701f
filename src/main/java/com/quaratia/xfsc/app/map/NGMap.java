/*
 * Opens a map screen titled with the seller's name and places one marker at the position taken
 * from the intent. It forwards resume, pause and destroy to the MapView.
 */
package com.quaratia.xfsc.app.map;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;

/**
 * 商家位置地图：extra LAT_KEY 为 "经度,纬度"，TITLE_KEY 为商家名。
 */
public class NGMap extends BaseActivity {

	private MapView mMapView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutactivity_map);
		title = getIntent().getStringExtra("TITLE_KEY");
		initNav(title);
		// initView must run before initDatas, because initDatas uses mMapView to add the marker.
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		mMapView = (MapView) findViewById(R.id.map);
	}

	@Override
	protected void initDatas() {
		String longAlt = getIntent().getStringExtra("LAT_KEY");
		// If the text is empty or has no comma, no marker is added and the map shows without one.
		if (TextUtils.isEmpty(longAlt) || !longAlt.contains(",")) {
			return;
		}
		String[] lngLat = longAlt.split(",");
		// The text gives longitude first but LatLng takes latitude first, so "116.4, 39.9" becomes
		// LatLng(39.9, 116.4); trim removes the space after the comma.
		LatLng point = new LatLng(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim()));
		mMapView.getMap().addOverlay(new MarkerOptions().position(point).title(title)
				.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
