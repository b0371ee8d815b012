/*
 * Date helpers that read the default calendar and the clock at each call, building each format
 * object per call.
 */
package com.milatec.pf.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateHandler {

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		// Calendar.MONTH counts from 0, so January gives 1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**
	 * 今天，格式 yyyy-MM-dd
	 */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 当前时间（版本时间），格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getLastVerTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 距今 days 天的时间，格式 yyyyMMddHHmmss
	 */
	public static String getDateFromNow(int days) {
		Calendar c = Calendar.getInstance();
		// Negative days go into the past; the date shifts while the current time of day is kept.
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyyMMddHHmmss").format(c.getTime());
	}
}
