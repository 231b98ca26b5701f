/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which can't be had here: the listener
 * that LocationClient hands each fix to.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
