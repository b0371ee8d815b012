/*
 * Expression item wrapping one raw value. toString trims it, swaps a leading or trailing double
 * quote for a single quote when isOperatorSYH is set, and wraps the result in the inherited prefix
 * and suffix.
 */
package com.milatec.pf.reportcy.common.script;

import com.milatec.pf.reportcy.common.util.StringEx;

public class Value extends AbstDT {
	public Object value;

	public Value(Object value) {
		this.value = value;
	}

	protected boolean isOperatorSYH = true;// 是否开启单双引号转换.

	public String toString() {
		String tmpVal = StringEx.sNull(value);
		if (isOperatorSYH) {// 将首尾的双引号替换为单引号
			tmpVal = tmpVal.trim();
			// Each end is handled on its own: "abc" becomes 'abc', and "abc becomes 'abc.
			if (tmpVal.startsWith("\"")) {

				tmpVal = "'" + tmpVal.substring(1);
			}

			if (tmpVal.endsWith("\"")) {

				int length = tmpVal.length();
				tmpVal = tmpVal.substring(0, length - 1) + "'";

			}
		}

		return StringEx.sNull(prefix) + tmpVal + StringEx.sNull(suffix);
	}
}
