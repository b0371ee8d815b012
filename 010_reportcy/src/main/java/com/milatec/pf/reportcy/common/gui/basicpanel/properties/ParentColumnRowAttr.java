/*
 * Holds a cell's expansion parent setting: whether the default parent is used and, when it is not,
 * the chosen parent cell. A new instance starts on the default with no cell.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.fr.base.ColumnRow;

/**
 * 单元格扩展的父格属性: 是否用默认父格, 以及指定的父格.
 */
public class ParentColumnRowAttr {

	private boolean isParentDefault = true;

	private ColumnRow parentColumnRow;

	public ParentColumnRowAttr() {
	}

	public boolean isParentDefault() {
		return isParentDefault;
	}

	public void setParentDefault(boolean isParentDefault) {
		this.isParentDefault = isParentDefault;
	}

	public ColumnRow getParentColumnRow() {
		return parentColumnRow;
	}

	public void setParentColumnRow(ColumnRow parentColumnRow) {
		this.parentColumnRow = parentColumnRow;
	}
}
