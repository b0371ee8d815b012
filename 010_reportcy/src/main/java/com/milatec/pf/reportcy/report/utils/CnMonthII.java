/*
 * Turns a month, given as a number, a Date or a date string, into Chinese numerals for a report
 * formula. run pops every argument and reduces each one to its month digits, using splitString for
 * longer strings. It strips one leading zero and lets only 1–12 through isDate before
 * DateToChinese spells the month. The last valid argument popped sets the result, and the empty
 * string is returned if no argument is valid.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

/**
 * 取中文的月份
 * 例:执行命令CnMonthII(12)
 * 返回一个字符串  十二
 */
public class CnMonthII extends AbstractFunction {

	private static final long serialVersionUID = -6118452510210398467L;
	/**
	 * Index 0 is never read, because 10 takes its own branch and 0 fails isDate.
	 */
	private String[] straChineseNumber = { "0", "一", "二", "三", "四",
			"五", "六", "七", "八", "九" };

	public Object run(Stack stack) {
		Object param;
		int intValue;
		String lsValue = "";
		
		if (stack.size() < 1)
			return Primitive.ERROR_NAME;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param == null) {

			} else if (param.toString().equals("")) {

			} else {
				String str = (param instanceof Date) ? new SimpleDateFormat("yyyyMMdd").format((Date) param) : param.toString();  //日期格式为20070101的形式
				// Only text before the first space is kept, so a trailing time part is dropped.
				if (str.indexOf(' ') > 0)
					str = str.substring(0, str.indexOf(' '));
				if (str.length() > 3) {
					str = splitString(str);
				}
				if(str.startsWith("0")){		//如果是月份格式为0X，则去掉前面的零
					str = str.substring(1);
				}
				intValue = Integer.parseInt(str);
				if (isDate(intValue))
					lsValue = DateToChinese(intValue);
			}
		}
		return ((Object) (lsValue));
	}

	/**
	 * m is the index just after the first separator past the year, and n is the last separator
	 * after it. "2007-07-01" gives m=5, n=7 and "07", and "2007-7-1" gives "7". "20070101" has no
	 * separator and falls back to positions 4–5, "01".
	 */
	private String splitString(String str) {
		// 判断如果是2007-07-01或者2007-7-1或者2007/07/01的形式则取月份
		int m = 0;
		int n = 0;
		boolean isFirst = true;
		String month = str;
		if (str.length() >= 8 && str.length() <= 10) {
			for (int i = 4; i < str.length(); i++) {
				if (isFirst && !Character.isDigit(str.charAt(i))) {
					m = i + 1;
					isFirst = false;
				}
				if (!isFirst && i >= m && !Character.isDigit(str.charAt(i))) {
					n = i;
				}
			}
			if (m != 0 && n != 0) {
				month = str.substring(m, n);
			} else {
				month = str.substring(4, 6);
			}
		}
		return month;
	}

	private boolean isDate(int intValue) {
		// 判读日期是否合法,例如月份数为13时是非法的
		if (intValue < 13 && intValue > 0) {
			return true;
		} else {
			return false;
		}
	}

	private String DateToChinese(int intValue) {
		// 月份数转化为中文
		String strChineseDate = "";
		// 12 gives 十 and then 十二. 10 gives just 十, and 1–9 give a single numeral.
		int temp1 = intValue / 10;
		if (temp1 == 1) {
			strChineseDate = strChineseDate + "十";
		}
		int temp2 = intValue % 10;
		if (temp1 == 0 && (temp2 == 1 || temp2 == 2))
			strChineseDate = straChineseNumber[temp2];
		else if (temp1 == 1 && temp2 == 0)
			strChineseDate = "十";
		else
			strChineseDate = strChineseDate + straChineseNumber[temp2];
		return strChineseDate;
	}

}
