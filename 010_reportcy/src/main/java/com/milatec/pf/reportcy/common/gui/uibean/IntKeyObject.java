/*
 * Holds one detail cell of a report row: the column index it belongs to, its value, note, style
 * and cell element. toString shows only the value through StringEx.sNull, so a list of these
 * displays as plain values.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.write.Note;

public class IntKeyObject {

	/**
	 * Starts at -1 when the no-argument constructor is used and no index has been set.
	 */
	int columnIndex = -1;

	Object value;
	
	Note note;						// 单元格备注

	Style style;					// 单元格风格

	CellElement cellElement = null;

	public Note getNote() {
		return note;
	}

	public void setNote(Note note) {
		this.note = note;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public IntKeyObject(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public IntKeyObject() {

	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int index) {
		this.columnIndex = index;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public CellElement getCellElement() {
		return cellElement;
	}

	public void setCellElement(CellElement cellElement) {
		this.cellElement = cellElement;
	}

	/**
	 * 重写toString
	 */
	public String toString() {
		return StringEx.sNull(value);
	}
}
