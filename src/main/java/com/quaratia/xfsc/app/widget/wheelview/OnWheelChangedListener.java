package com.quaratia.xfsc.app.widget.wheelview;

/**
 * Hears a WheelView's current item change, as item indexes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
