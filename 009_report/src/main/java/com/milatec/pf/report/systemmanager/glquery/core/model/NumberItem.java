/*
 * Pairs an int with a label, and toString returns that label for display while code reads
 * intValue.
 */
package com.milatec.pf.report.systemmanager.glquery.core.model;

import java.io.Serializable;

public class NumberItem implements Serializable {
	public int intValue;
	public String displayValue;

	public NumberItem(int value, String displayValue) {
		this.intValue = value;
		this.displayValue = displayValue;
	}

	public String toString() {
		return displayValue;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public int getIntValue() {
		return intValue;
	}
}
