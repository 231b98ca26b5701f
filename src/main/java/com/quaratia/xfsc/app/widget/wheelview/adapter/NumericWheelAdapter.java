package com.quaratia.xfsc.app.widget.wheelview.adapter;

import android.content.Context;

/**
 * The numbers min..max for a WheelView, item 0 being min, each shown with an optional label
 * (e.g. "2016年").
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private String label;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public String getItemText(int index) {
		String text = Integer.toString(minValue + index);
		return label == null ? text : text + label;
	}
}
