package com.altatro.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The current date and time as text.
 */
public class DateUtil {
	public static String getCurrentTime() {
		return getCurrentDateString("yyyy-MM-dd HH:mm:ss");
	}

	public static String getCurrentDateString(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
