/*
 * Returns the value of key in a query-style string, or "" if it is absent.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util;

public class ParamUtil {
	public static String getParamByValue(String param, String key) {
		String returnStr = "";
		if (param != null) {
			int index = ("&" + param.replace('?', '&')).indexOf("&" + key + "=");
			if (index < 0) {
				return returnStr;
			}
			// Trace for "a=1&b=2" with key "b": the match is at 4 in the '&'-prefixed string, so
			// index becomes 5, right is "=2" and the result is "2".
			index += key.length();
			String right = param.substring(index, param.length());
			index = right.indexOf("&");
			// last parameter has no trailing '&'
			if (index < 0) {
				index = right.length();
			}
			returnStr = right.substring(1, index);
		}
		return returnStr;
	}

}
