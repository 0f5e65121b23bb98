/*
 * Turns a Calendar into a Chinese weekday label and parses "yyyy-MM-dd" text into a Date. It also
 * keeps one static result string that setWXResult overwrites and getWXResult reads back, starting
 * as "fail".
 */
package com.altatro.tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTool {
	/**
	 * getWeekDay:(根据参数返回相应的星期) 
	 *
	 * @param calendar
	 * @return
	 */
	public static String getWeekDay(Calendar calendar) {
		// The Monday label doubles as the fallback, so a null calendar yields Monday rather than
		// an exception.
		String strWeek = "星期一";
		if (calendar == null)
			return strWeek;

		if (Calendar.MONDAY == calendar.get(Calendar.DAY_OF_WEEK))
			strWeek = "星期一";
		else if (Calendar.TUESDAY == calendar.get(Calendar.DAY_OF_WEEK))
			strWeek = "星期二";
		else if (Calendar.WEDNESDAY == calendar.get(Calendar.DAY_OF_WEEK))
			strWeek = "星期三";
		else if (Calendar.THURSDAY == calendar.get(Calendar.DAY_OF_WEEK))
			strWeek = "星期四";
		else if (Calendar.FRIDAY == calendar.get(Calendar.DAY_OF_WEEK))
			strWeek = "星期五";
		else if (Calendar.SATURDAY == calendar.get(Calendar.DAY_OF_WEEK))
			strWeek = "星期六";
		else if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK))
			strWeek = "星期日";
		return strWeek;
	}
	
	/**
	 * public static Date strToDateLong(String strDate) 根据时间日期字符串 获得Date 
	 *
	 * @param strDate
	 * @return
	 */
	public static Date strToDateLong(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition overload returns null on text it cannot match instead of throwing, and
		// it ignores trailing text: "2021-03-05 10:00" parses to midnight of 2021-03-05.
		return formatter.parse(strDate, pos);
	}

	/**
	 * This is a single static value shared by every caller in the process, so the last setWXResult
	 * call wins.
	 */
	private static String wxResulttype = "fail";

	public static void setWXResult(String type) {
		wxResulttype = type;
	}

	public static String getWXResult() {
		return wxResulttype;
	}
}
