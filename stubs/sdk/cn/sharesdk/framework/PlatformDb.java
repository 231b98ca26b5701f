/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), which can't be had here: the signed-in
 * user of a platform, empty until authorize completes.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	private final HashMap<String, String> values = new HashMap<String, String>();

	void put(String key, String value) {
		values.put(key, value);
	}

	public String get(String key) {
		return values.get(key);
	}

	public String getUserId() {
		return values.get("userID");
	}

	public String getUserName() {
		return values.get("nickname");
	}

	public String getUserIcon() {
		return values.get("icon");
	}
}
