/*
 * Formats millisecond durations as minutes and two-digit seconds, and records a timestamp in a
 * static field.
 */
package com.lb.library;

import java.text.SimpleDateFormat;

public final class TimeUtils {

	private static long lastMarkTime = 0;
	
	private static SimpleDateFormat timeFormat=new SimpleDateFormat();
	
	public static String formatDuration(long millis) {
		String formatTime;
		// Zero gives "0:00", and any other value below 1000 gives "0:01". Otherwise seconds are
		// truncated, so 125,900 ms gives "2:05", and minutes keep growing past 59 with no hour
		// part.
		if (millis == 0) {
			formatTime = "0:00";
		} else if (millis < 1000) {
			formatTime = "0:01";
		} else {
			long second = millis / 1000;
			long minute = second / 60;
			second = second % 60;
			if (second < 10) {
				formatTime = String.valueOf(minute) + ":0" + second;
			} else {
				formatTime = String.valueOf(minute) + ":" + second;
			}
		}
		return formatTime;
	}

	public static void markTime() {
		lastMarkTime = System.currentTimeMillis();
	}

}
