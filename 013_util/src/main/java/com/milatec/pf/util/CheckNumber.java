/*
 * Tests whether a string consists only of ASCII digits; null and empty both give false.
 */
package com.milatec.pf.util;

/**
 * 数字检查
 */
public class CheckNumber {

	/**
	 * 是否为非空的数字串（只含0-9，不带符号和小数点）
	 */
	public static boolean isNumber(String s) {
		return s != null && s.matches("[0-9]+");
	}
}
