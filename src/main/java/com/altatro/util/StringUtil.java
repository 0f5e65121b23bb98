package com.altatro.util;

/**
 * Text checks.
 */
public class StringUtil {
	/**
	 * An 11-digit mainland mobile number: 1, then 3-9, then 9 digits.
	 */
	public static boolean isCellphone(String str) {
		return str != null && str.matches("1[3-9]\\d{9}");
	}
}
