/*
 * Table cell renderer that shows a BusVouAccount cell by its account name and hands every other
 * value unchanged to the default label rendering.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.BusVouAccount;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * 记账科目表现器：显示科目名称
 */
public class AccountRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public AccountRenderer() {
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Only the displayed content is swapped; selection, focus colours and border still come
		// from the superclass.
		Object content = value instanceof BusVouAccount ? ((BusVouAccount) value).getAccountName() : value;
		return super.getTableCellRendererComponent(table, content, isSelected, hasFocus, row, column);
	}
}
