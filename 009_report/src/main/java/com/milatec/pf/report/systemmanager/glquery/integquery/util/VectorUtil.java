/*
 * Swaps two elements of a Vector in place, and does nothing if either index is past the end.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util;

import java.util.Vector;

/**
 * Vector工具类
 * 
 */
public class VectorUtil {
	// 交换i、j两个位置的元素
	public static void exchange(Vector obj, int i, int j) {
		if (obj.size() <= i || obj.size() <= j) {
			return;
		}
		// 将原值进行保存
		Object iObj = obj.get(i);
		Object jObj = obj.get(j);

		// 将j的值放到i位置
		obj.insertElementAt(jObj, i);
		// Each insert is followed by removing the shifted old element. [A,B,C] with i=0 and j=2
		// goes [C,A,B,C], then [C,B,C], then [C,B,A,C], then [C,B,A].
		obj.remove(i + 1);

		// 将i的值放到j位置
		obj.insertElementAt(iObj, j);
		obj.remove(j + 1);
	}
}
