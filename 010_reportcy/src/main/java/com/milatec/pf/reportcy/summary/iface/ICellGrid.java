/*
 * Read-only view of one grid cell: row, column, spans, value, drill-down note, style and a unique
 * cell ID.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.fr.base.Style;

/**
 * 描述: Grid返回单元格方法
 */
public interface ICellGrid {
	
	public int getRow();
	
	public int getColumn();
	public int getRowSpan();
	
	public int getColumnSpan();

	public Object getValue();

	public INote getNote();

	/*返回单元格对应的唯一编号*/
	public String getCellID();

	public Style getStyle();
}
