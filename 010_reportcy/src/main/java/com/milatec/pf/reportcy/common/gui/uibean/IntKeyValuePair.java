/*
 * An int key with its display text; toString returns the text, so a combo box shows the text while
 * code reads the key.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

/**
 * 整数键与显示文字; 在下拉框中显示文字.
 */
public class IntKeyValuePair {

	private final int key;

	private final String value;

	public IntKeyValuePair(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public int getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return value;
	}
}
