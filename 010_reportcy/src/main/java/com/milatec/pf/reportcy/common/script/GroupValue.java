/*
 * Wraps a list of parsed expression items as one group. toString joins each item's StringEx.sNull
 * text with no separator, and the data type is read from the inherited dateType field.
 */
package com.milatec.pf.reportcy.common.script;

import com.milatec.pf.reportcy.common.util.StringEx;

import java.util.List;

public class GroupValue extends AbstDT {

	public List value;

	public GroupValue(List value) {
		this.value = value;
	}

	public String toString() {
		if (value == null)
			return StringEx.sNull(value);
		StringBuffer sbf = new StringBuffer();
		for (int i = 0, length = value.size(); i < length; i++) {
			Object tmp = value.get(i);
			sbf.append(StringEx.sNull(tmp));

		}
		return sbf.toString();
	}

	public int getDataType() {
		return super.dateType;
	}

}
