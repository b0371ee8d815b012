/*
 * Integer-array helpers built on the commons-lang ArrayUtils this class extends, so the inherited
 * isEmpty, subarray, addAll, add and toPrimitive are called here without a prefix. No method keeps
 * state between calls. The ValueOfArray results pair the value taken out with either the original
 * array or a shortened copy.
 */
package com.milatec.pf.reportcy.common.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数组工具: commons-lang 的 ArrayUtils, 加上报表用到的几个方法.
 */
public class ArrayUtils extends org.apache.commons.lang.ArrayUtils {

	public static boolean equals(int[] array1, int[] array2) {
		return Arrays.equals(array1, array2);
	}

	/**
	 * 从数组中最小值到最大值的连续整数, 如 {5, 3} 得 {3, 4, 5}; null 或空数组原样返回.
	 */
	public static int[] getStartToEndArray(int[] array) {
		if (array == null || array.length == 0) {
			return array;
		}
		int min = array[0];
		int max = array[0];
		for (int i = 1; i < array.length; i++) {
			min = Math.min(min, array[i]);
			max = Math.max(max, array[i]);
		}
		// The range includes both ends: for {5, 3}, min 3 and max 5 give 5 - 3 + 1 = 3 slots,
		// filled as 3, 4, 5.
		int[] result = new int[max - min + 1];
		for (int i = 0; i < result.length; i++) {
			result[i] = min + i;
		}
		return result;
	}

	/**
	 * 把 map 的值依次加入 list; map 为 null 时不加.
	 */
	public static void converMapToList(Map map, List list) {
		if (map == null) {
			return;
		}
		for (Iterator it = map.values().iterator(); it.hasNext();) {
			list.add(it.next());
		}
	}

	/**
	 * 数组的第一个值; isRemove 为真时其余的值作为新数组. 空数组返回 null.
	 */
	public static ValueOfArray getFirstValueOfArray(int[] array, boolean isRemove) {
		if (isEmpty(array)) {
			return null;
		}
		// With isRemove, subarray(array, 1, length) drops index 0, so {7, 8, 9} yields 7 and {8,
		// 9}. Without it, the same array object is handed back unchanged.
		return new ValueOfArray(array[0], isRemove ? subarray(array, 1, array.length) : array);
	}

	/**
	 * 数组的最后一个值; isRemove 为真时其余的值作为新数组. 空数组返回 null.
	 */
	public static ValueOfArray getLastValueOfArray(int[] array, boolean isRemove) {
		if (isEmpty(array)) {
			return null;
		}
		int last = array.length - 1;
		return new ValueOfArray(array[last], isRemove ? subarray(array, 0, last) : array);
	}

	/**
	 * 两个数组接起来, null 当作空数组.
	 */
	public static String[] mergeArrays(String[] array1, String[] array2) {
		return (String[]) addAll(array1 == null ? new String[0] : array1, array2);
	}

	/**
	 * 去掉重复的值, 保留第一次出现的顺序.
	 */
	public static int[] removeDup(int[] array) {
		if (array == null) {
			return null;
		}
		Set set = new LinkedHashSet();
		for (int i = 0; i < array.length; i++) {
			// LinkedHashSet keeps values in the order they are first seen, so {3, 1, 3, 2} becomes
			// {3, 1, 2}.
			set.add(new Integer(array[i]));
		}
		return toPrimitive((Integer[]) set.toArray(new Integer[set.size()]));
	}

	/**
	 * 数组中的偶数.
	 */
	public static int[] subarrayOfEvenNumber(int[] array) {
		return subarrayOfRemainder(array, 0);
	}

	/**
	 * 数组中的奇数.
	 */
	public static int[] subarrayOfOddNumber(int[] array) {
		return subarrayOfRemainder(array, 1);
	}

	private static int[] subarrayOfRemainder(int[] array, int remainder) {
		if (array == null) {
			return null;
		}
		int[] result = new int[0];
		for (int i = 0; i < array.length; i++) {
			// Math.abs is needed because Java's % keeps the sign of the dividend: -3 % 2 is -1,
			// which would match neither remainder 0 nor remainder 1.
			if (Math.abs(array[i] % 2) == remainder) {
				result = add(result, array[i]);
			}
		}
		return result;
	}
}
