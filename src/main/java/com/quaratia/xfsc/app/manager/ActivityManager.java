package com.quaratia.xfsc.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's live activities: BaseActivity and MainActivity add themselves when created, and the
 * pay screens look up WXPayEntryActivity here to read the WeChat pay result.
 */
public class ActivityManager {

	private static ActivityManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * Adds a newly created activity, and drops those already destroyed.
	 */
	public void addActivity(Activity activity) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			if (it.next().isDestroyed()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * The latest added instance of the class that is not yet destroyed, or null. A finishing
	 * instance still counts: WXPayEntryActivity finishes as soon as it has the pay result, and the
	 * pay screen reads that result in its onResume, before WXPayEntryActivity is destroyed.
	 */
	public Activity getActivity(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (activity.getClass().equals(cls) && !activity.isDestroyed()) {
				return activity;
			}
		}
		return null;
	}
}
