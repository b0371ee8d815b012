/*
 * Int wrapper whose value can be changed in place, so a counter stored as a Map value needs no
 * re-put; unsynchronized.
 */
package com.milatec.pf.reportcy.object.stylecache;

/**
 * 可改变的整数, 用作计数器放在 Map 中.
 */
public class MutableInteger {

	private int value;

	public MutableInteger(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
