/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which can't be had here: the options
 * that MyApp sets. The stand-in client always reports its one fix with the city name, so they
 * change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean locationNotify) {
	}
}
