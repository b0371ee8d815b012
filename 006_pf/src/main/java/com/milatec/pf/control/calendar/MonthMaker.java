/*
 * Lays out one month as a 6 by 7 grid of day-number strings for the calendar table, with Sunday in
 * the first column. Empty cells stay "".
 */
package com.milatec.pf.control.calendar;

import java.util.Arrays;
import java.util.Calendar;

class MonthMaker {

	private static Calendar maker = null;

	private MonthMaker() {
	}

	/**
	 * makeMonth(Calendar showMonth)
	 * 
	 * 这个函数功能:根据月份calendar对象产生这个月份表的字符串数组
	 * 
	 * @param showMonth
	 *            Calendar 显示的月份
	 * @return String[][] 返回表信息
	 */
	public static String[][] makeMonth(Calendar showMonth) {
		// The caller's calendar is used directly, and its day of month is changed by this method.
		maker = showMonth;

		int dayCount = 1;

		// 生成一个6X7的矩阵
		String date[][] = new String[6][7];
		for (int f = 0; f < 6; f++) {
			Arrays.fill(date[f], "");
		}

		maker.set(Calendar.DAY_OF_MONTH, dayCount);
		// DAY_OF_WEEK counts Sunday as 1, so a month starting on Wednesday (4) fills columns 3 to
		// 6 with days 1 to 4.
		for (int i = maker.get(Calendar.DAY_OF_WEEK) - 1; i < 7; i++) {
			date[0][i] = "" + dayCount;
			dayCount++;
		}

		// Rows 0 to 3 hold at most 28 days, so they never pass the end of any month.
		for (int i = 1; i < 4; i++) {
			for (int j = 0; j < 7; j++) {
				date[i][j] = "" + dayCount;
				dayCount++;
			}
		}

		for (int i = dayCount, j = 0; i <= maker
				.getActualMaximum(Calendar.DAY_OF_MONTH)
				&& j < 7; i++, j++) {
			maker.set(Calendar.DAY_OF_MONTH, i);
			// From here on, each day's column comes from its own weekday, so rows 4 and 5 can end
			// part-way.
			date[4][maker.get(Calendar.DAY_OF_WEEK) - 1] = "" + dayCount;
			dayCount++;
		}

		for (int i = dayCount; i <= maker
				.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			maker.set(Calendar.DAY_OF_MONTH, i);
			date[5][maker.get(Calendar.DAY_OF_WEEK) - 1] = "" + dayCount;
			dayCount++;
		}

		return date;
	}
}
