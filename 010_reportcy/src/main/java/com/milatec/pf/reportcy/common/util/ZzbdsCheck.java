/*
 * Checks the format of user input with regular expressions.
 */
package com.milatec.pf.reportcy.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 用正则表达式检查输入的格式.
 */
public class ZzbdsCheck {

	private ZzbdsCheck() {
	}

	/**
	 * 是否是合法的日期 yyyy-MM-dd (月, 日可以是一位), 如 "2005-02-31" 不合法.
	 */
	public static boolean isDate(String value) {
		// The regex only checks the shape. A non-lenient parser then rejects impossible dates such
		// as "2005-02-31", which a lenient one would roll into March.
		if (value == null || !value.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			format.parse(value.trim());
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
