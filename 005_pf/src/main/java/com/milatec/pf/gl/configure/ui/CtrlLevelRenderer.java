/*
 * Centred table cell renderer that turns a numeric control level 0, 1 or 2 into a label for no
 * control, warning control or strict control.
 */
package com.milatec.pf.gl.configure.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * 业务科目控制表现器
 */
public class CtrlLevelRenderer
	extends DefaultTableCellRenderer implements TableCellRenderer
{
	private static final long serialVersionUID = 1748837220472535177L;

	public CtrlLevelRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The cell value is parsed from its text as an int. A null value or non-numeric text
		// throws before anything is rendered.
		return super.getTableCellRendererComponent(table,
			getContent(Integer.parseInt(value.toString())), isSelected, hasFocus,
			row, column);
	}

	/**
	 * 获取显示内容
	 */
	private String getContent(int index)
	{
		switch (index)
		{
			case 0:
				return "不控制";
			case 1:
				return "警告控制";
			case 2:
				return "严格控制";
			// Any other level yields null, which the default renderer shows as an empty cell.
			default:
				return null;
		}
	}
}
