package com.milatec.pf.util;

/**
 * 数字检查
 */
public class CheckNumber {

	/**
	 * 是否为非空的十进制数（可带正负号和小数点）
	 */
	public static boolean isNumber(String s) {
		return s != null && s.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)");
	}
}
