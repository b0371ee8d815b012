package com.milatec.pf.report.systemmanager.glquery.integquery.util;

/**
 * Base64 text of binary data (the standard alphabet, with padding).
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getDecoder().decode(text);
	}
}
