/*
 * Static null and empty guards for strings, lists and string arrays, so callers can test or
 * substitute values without their own null checks.
 */
package com.altatro.tools;

import java.util.List;

public class ModelTool {

	public static String getDeafultString(String s) {
		if (s == null)
			return "";
		else
			return s;
	}

	/**
	 * Null and "" both become a single space, unlike getDeafultString, which maps null to "".
	 */
	public static String getProtectString(String s) {
		if (s == null || "".equals(s))
			return " ";
		else
			return s;
	}

	/**
	 * Only null is replaced, so an empty string is returned unchanged rather than the supplied
	 * default.
	 */
	public static String getDeafultString(String s, String deafult) {
		if (s != null)
			return s;
		else
			return deafult;
	}

	/**
	 * A string holding only whitespace counts as present, so the " " from getProtectString tests
	 * false here.
	 */
	public static boolean bNull(String s) {
		if (s == null || "".equals(s)) {
			return true;
		} else {
			return false;
		}
	}

	/** 判断list为空或者空的list */
	public static boolean listIsNull(List list) {
		return (list == null || list.size() == 0);
	}

	/** 判断list为非空或者非空的list */
	public static boolean listIsNotNull(List list) {
		return (list != null && list.size() > 0);
	}
	
	/** 判断StringArray为非空或者非空的StringArray */
	public static boolean stringArrayIsNotNull(String[] strings) {
		return (strings != null && strings.length > 0);
	}

}
