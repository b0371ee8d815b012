/*
 * Serializable holder for a tail field's code, name and value, plus an int visibility flag that
 * starts at 1; all three strings start empty.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;

public class TailProperty implements Serializable {

	private String tailField = "";

	private String tailName = "";

	private String tailValue = "";

	private int isVisual = 1;

	public String gettailField() {
		return tailField;
	}

	public void settailField(String value) {
		tailField = value;
	}

	public String gettailName() {
		return tailName;
	}

	public void settailName(String value) {
		tailName = value;
	}

	public String gettailValue() {
		return tailValue;
	}

	public void settailValue(String value) {
		tailValue = value;
	}

	/**
	 * Returns the name instead of the default object text, so a default Swing list or combo box
	 * renderer holding this object shows tailName.
	 */
	public String toString() {
		return tailName;
	}

	public int getisVisual() {
		return isVisual;
	}

	public void setisVisual(int value) {
		isVisual = value;
	}

}
