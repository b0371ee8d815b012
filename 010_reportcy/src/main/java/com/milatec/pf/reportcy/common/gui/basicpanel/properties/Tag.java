/*
 * Pairs a stored value with its display name; toString returns the name, so combo boxes list the
 * name.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

/**
 * 下拉框属性的一项: 值及显示的名字.
 */
public class Tag {

	private final Object value;

	private final String name;

	public Tag(Object value, String name) {
		this.value = value;
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
