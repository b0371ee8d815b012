/*
 * A column name paired with its class and a display name, for lists that show labels instead of
 * raw names. toString returns the display name, or the column name when the display name is null,
 * and the two-argument constructor uses the column name as both.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.fr.report.core.ColumnNameClass;

/**
 * 带显示名的列名及列类型; 在列表中显示 "显示名" (没有时显示列名).
 */
public class FZColumnNameClass extends ColumnNameClass {

	private final String columnName;

	private final String displayName;

	private final Class columnClass;

	public FZColumnNameClass(String columnName, Class columnClass) {
		this(columnName, columnName, columnClass);
	}

	public FZColumnNameClass(String columnName, String displayName, Class columnClass) {
		this.columnName = columnName;
		this.displayName = displayName;
		this.columnClass = columnClass;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Class getColumnClass() {
		return columnClass;
	}

	public String toString() {
		return displayName == null ? columnName : displayName;
	}
}
