/*
 * Static string checks based on byte length in the platform default charset, optionally combined
 * with a full-string regex match.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util;

import java.util.regex.Pattern;

public class Checker {
	public static void main(String args[]) {
		System.out.println(matches(11, "\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}",
				"010.0110.121"));
	}

	public static boolean matches(int maxlen, String regex, String input) {
		// Length is counted in bytes. For example, "010.0110.121" is 12 bytes, so with maxlen 11
		// it returns false before the regex runs.
		if (input.getBytes().length > maxlen) {
			return false;
		}
		return Pattern.matches(regex, input);
	}

	public static boolean matches(int maxlen, String input) {
		if (input.getBytes().length > maxlen) {
			return false;
		}
		return true;
	}

	public static boolean isGBK(String str) {
		// Returns true when any character encodes to more than one byte.
		if (str.getBytes().length != str.length()) {
			return true;
		}
		return false;
	}
}
