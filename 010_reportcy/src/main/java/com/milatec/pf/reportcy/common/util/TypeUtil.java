/*
 * Two small helpers. One steps to the neighbouring even or odd integer in either direction; the
 * other writes an object's readable bean properties to the debug log. Both number methods share
 * nextWithRemainder. printClassValue builds its text with typeToString only when debug logging is
 * on.
 */
package com.milatec.pf.reportcy.common.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * 类型和数字的工具: 相邻的奇数, 偶数; 调试时显示对象的属性.
 */
public class TypeUtil {

	private TypeUtil() {
	}

	/**
	 * index 之后(isReverse 为真时之前)最近的偶数, 如 3 -> 4, 4 -> 6; 反向 4 -> 2.
	 */
	public static int getNextEvenNumber(int index, boolean isReverse) {
		return nextWithRemainder(index, isReverse, 0);
	}

	/**
	 * index 之后(isReverse 为真时之前)最近的奇数, 如 2 -> 3, 3 -> 5; 反向 3 -> 1.
	 */
	public static int getNextOddNumber(int index, boolean isReverse) {
		return nextWithRemainder(index, isReverse, 1);
	}

	private static int nextWithRemainder(int index, boolean isReverse, int remainder) {
		// The method steps once, then once more if the parity is wrong, so the result never equals
		// index. Forward even from 3: 4 fits. From 4: 5 is odd, so it moves on to 6. Math.abs lets
		// -3 (-3 % 2 == -1) count as odd.
		int next = isReverse ? index - 1 : index + 1;
		if (Math.abs(next % 2) != remainder) {
			next = isReverse ? next - 1 : next + 1;
		}
		return next;
	}

	/**
	 * 在调试日志中写出对象的属性.
	 */
	public static void printClassValue(String scope, Object obj) {
		// Checking first skips the reflection work in typeToString when debug output is off.
		if (Log.isDebugEnabled()) {
			Log.logger.debug(typeToString(scope, obj));
		}
	}

	/**
	 * 对象的类型及其各属性(getter)的值, 每行一个, 如 "scope(java.lang.String)=abc".
	 */
	public static String typeToString(String scope, Object obj) {
		StringBuffer text = new StringBuffer().append(scope);
		if (obj == null) {
			return text.append("=null\n").toString();
		}
		text.append("(").append(obj.getClass().getName()).append(")=").append(obj).append("\n");
		// Strings, numbers and booleans stop after the first line, since their toString already
		// shows the whole value.
		if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
			return text.toString();
		}
		try {
			// Passing Object.class as the stop class leaves out getClass, so no "class" property
			// is listed.
			BeanInfo info = Introspector.getBeanInfo(obj.getClass(), Object.class);
			PropertyDescriptor[] properties = info.getPropertyDescriptors();
			for (int i = 0; i < properties.length; i++) {
				Method getter = properties[i].getReadMethod();
				if (getter == null || getter.getParameterTypes().length > 0) {
					continue;
				}
				Object value;
				try {
					value = getter.invoke(obj, new Object[0]);
				} catch (Exception ex) {
					// A getter that throws gets its exception printed as the value, so one bad
					// property does not end the dump.
					value = ex;
				}
				text.append("  ").append(properties[i].getName()).append("=").append(value).append("\n");
			}
		} catch (Exception ex) {
			text.append("  ").append(ex).append("\n");
		}
		return text.toString();
	}
}
