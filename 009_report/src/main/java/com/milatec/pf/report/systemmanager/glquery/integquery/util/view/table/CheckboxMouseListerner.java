/*
 * Mouse listener on the table header that flips every row's check flag when a click lands on model
 * column 1, the selection column. The new state is the opposite of the header check box's current
 * state, and MyTableModel.setAllSelected updates both the rows and that box.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.table;

import javax.swing.JTable;

class CheckboxMouseListerner extends java.awt.event.MouseAdapter {

	MyTableModel tableModel = null;
	JTable table = null;

	public CheckboxMouseListerner(MyTableModel tableModel, JTable table) {
		super();
		this.tableModel = tableModel;
		this.table = table;
	}
	public void mouseClicked(java.awt.event.MouseEvent e) {
		// 取得鼠标所在的列索引值
		int viewColumn = table.getColumnModel()
				.getColumnIndexAtX(e.getX());
		// 命令移位要转换成标准索引值
		int column = table.convertColumnIndexToModel(viewColumn);
		if (column == 1) {
			FirstHeaderRenderer firstHeaderRender = tableModel
					.getFirstHeaderRenderer();
			if (firstHeaderRender != null) {
				boolean selected = !firstHeaderRender.isSelected();
				tableModel.setAllSelected(selected);
			}
		}
	}
}
