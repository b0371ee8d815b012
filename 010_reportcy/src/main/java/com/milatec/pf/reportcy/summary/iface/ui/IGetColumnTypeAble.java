/*
 * For each column index, gives a type code, its display name and a foreground colour.
 */
package com.milatec.pf.reportcy.summary.iface.ui;

import java.awt.Color;

public interface IGetColumnTypeAble {
	int getColumnType(int col);
	String getColumnTypeName(int col);
	Color getForeground(int col);
}
