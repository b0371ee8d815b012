/*
 * Splits a string on a literal separator, keeping empty items.
 */
package com.milatec.pf.util;

/**
 * 字符串处理
 */
public class DealString {

	/**
	 * 按分隔串拆分（分隔串按字面处理，保留空项）
	 */
	public static String[] parseString2Array(String source, String separator) {
		// Limit -1 keeps trailing empty items: "a,,b," split on "," gives a, empty, b, empty.
		return source.split(java.util.regex.Pattern.quote(separator), -1);
	}
}
