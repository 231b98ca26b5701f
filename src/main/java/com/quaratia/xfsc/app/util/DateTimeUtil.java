package com.quaratia.xfsc.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts, and calendar days to compare picked dates with.
 */
public class DateTimeUtil {

	/**
	 * Now, as "yyyy-MM-dd HH:mm:ss" (shown as the last refresh time of the lists).
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * The day of a time in milliseconds given as text, as "yyyy-MM-dd".
	 */
	public static String getUnixLongDay(String millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(millis)));
	}

	/**
	 * A time in milliseconds as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getDateTimeFromMillisecond(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * A span in milliseconds (under a day) as "HH:mm:ss".
	 */
	public static String getTimeFromMillisecond(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(millis));
	}

	/**
	 * Today at 00:00.
	 */
	public static Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		return getCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The given day at 00:00; month counts from 1, as the callers pass it.
	 */
	public static Calendar getCalendar(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar;
	}

	/**
	 * A number with at least two digits, e.g. 7 gives "07".
	 */
	public static String get0Num(int num) {
		return num < 10 ? "0" + num : String.valueOf(num);
	}
}
