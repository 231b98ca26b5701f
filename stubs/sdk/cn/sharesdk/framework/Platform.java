/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.Platform), which can't be had here: a third-party
 * platform to sign in with. There is no third-party app, so authorize completes as a finished
 * sign-in would: the platform's db gets a user made from the platform's name (user id
 * "<name>_openid", unionid "<name>_unionid", nickname "<name>用户", no icon), and the listener's
 * onComplete gets the platform on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	/** The action code ShareSDK passes to the listener for authorize. */
	private static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public PlatformDb getDb() {
		return db;
	}

	public void authorize() {
		db.put("userID", name + "_openid");
		db.put("unionid", name + "_unionid");
		db.put("nickname", name + "用户");
		db.put("icon", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
				}
			}
		});
	}

	@Override
	public String toString() {
		return name;
	}
}
