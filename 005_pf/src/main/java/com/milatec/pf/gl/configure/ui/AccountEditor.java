/*
 * Acts as the table cell editor for account cells. Instead of an inline editor it opens a
 * UIAccTmptSetPanel for the edited row and column, creating it on first use and re-initialising it
 * afterwards, and then ends editing at once.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.core.ui.table.AbstractEditor;
import com.milatec.pf.util.Global;

import java.awt.Component;

import javax.swing.JTable;

/**
 * 记账信息的单元格编辑类
 */
public class AccountEditor extends AbstractEditor
{

	private static final long serialVersionUID = -6472115018744911913L;

	private UIAccTmptSetPanel accEditor = null;

	/*
	 * （非Javadoc）
	 * 
	 * @see com.milatec.pf.gl.core.ui.table.AbstractEditor#getAbstarctComponent(javax.swing.JTable, java.lang.Object,
	 * int, int)
	 */
	public Component getAbstarctComponent(JTable table, Object cellEditorValue, int rowIndex, int vColIndex)
	{
		if (accEditor == null)
		{
			accEditor = new UIAccTmptSetPanel(Global.mainFrame, table, rowIndex, vColIndex);
		}
		else
		{
			accEditor.init(table, rowIndex, vColIndex);
		}
		// Editing stops straight away and null is returned, so the table never holds an inline
		// editor component for this cell.
		this.stopCellEditing();
		return null;
	}

}
