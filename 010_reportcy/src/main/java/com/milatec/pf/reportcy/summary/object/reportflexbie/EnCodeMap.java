package com.milatec.pf.reportcy.summary.object.reportflexbie;

import java.util.TreeMap;

/**
 * 报表列号(从 0 起)与列字母(A, B, ..., Z, AA, ..., ZZ)的对照.
 */
public class EnCodeMap {

	/** 对照的列数: 一位和两位字母 */
	private static final int COLUMN_COUNT = 26 + 26 * 26;

	private EnCodeMap() {
	}

	/**
	 * 列号(字符串) 到 列字母, 如 "0" -> "A", "26" -> "AA".
	 */
	public static TreeMap codetoNum() {
		TreeMap map = new TreeMap();
		for (int i = 0; i < COLUMN_COUNT; i++) {
			map.put(String.valueOf(i), toLetters(i));
		}
		return map;
	}

	/**
	 * 列字母 到 列号(字符串), 如 "A" -> "0", "AA" -> "26".
	 */
	public static TreeMap numToCode() {
		TreeMap map = new TreeMap();
		for (int i = 0; i < COLUMN_COUNT; i++) {
			map.put(toLetters(i), String.valueOf(i));
		}
		return map;
	}

	private static String toLetters(int column) {
		if (column < 26) {
			return String.valueOf((char) ('A' + column));
		}
		column -= 26;
		return String.valueOf((char) ('A' + column / 26)) + (char) ('A' + column % 26);
	}
}
