/*
 * Parses strings to long or int, treating blank as 0 through StringUtil.isBlank; toLong(Object)
 * takes Number values directly, truncating any decimals, and parses anything else from its
 * toString.
 */
package com.milatec.pf.gl.core.util;

/**
 * 数字转换。空值转为 0，非数字抛 NumberFormatException。
 */
public class NumberUtil {

    public static long toLong(String value) {
        return StringUtil.isBlank(value) ? 0L : Long.parseLong(value.trim());
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return toLong(value == null ? null : value.toString());
    }

    public static int toInt(String value) {
        return StringUtil.isBlank(value) ? 0 : Integer.parseInt(value.trim());
    }
}
