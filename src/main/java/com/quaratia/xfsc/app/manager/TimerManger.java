package com.quaratia.xfsc.app.manager;

import java.util.Timer;

/**
 * Hands out the timers of the auto-advancing banners (ImgRollView). They are daemon timers: the
 * banners never cancel them.
 */
public class TimerManger {

	private static TimerManger instance;

	public static TimerManger getInstance() {
		if (instance == null) {
			instance = new TimerManger();
		}
		return instance;
	}

	public Timer createTimer() {
		return new Timer(true);
	}
}
