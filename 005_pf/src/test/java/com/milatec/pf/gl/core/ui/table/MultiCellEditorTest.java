/*
 * Registers a text-field editor for row 0 and expects an edit of column 1 in that row to go
 * through it and return "x".
 */
package com.milatec.pf.gl.core.ui.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * 行编辑器注册后, 该行任一单元格的编辑都经过它。
 */
public class MultiCellEditorTest extends TestCase {

	public void testRowEditorEditsCellsOfItsRow() {
		MultiCellEditor editor = new MultiCellEditor();
		editor.addRowEditor(0, new DefaultCellEditor(new JTextField()));
		// Row 0 alone selects the editor; the editor was never registered for column 1.
		assertNotNull(editor.getTableCellEditorComponent(new JTable(1, 2), "x", false, 0, 1));
		assertEquals("x", editor.getCellEditorValue());
	}
}
