/*
 * Edits a Boolean cell with one centered checkbox that is reused for every cell.
 * getCellEditorComponent copies the cell value into it, any click stops editing, and
 * getCellEditorValue reads the box back as a Boolean.
 */
package com.milatec.pf.reportcy.common.gui.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * 布尔值单元格的编辑器: 一个复选框, 点击即结束编辑.
 */
public class BooleanCellEditor extends AbstractCellEditor {

	private final JCheckBox checkBox = new JCheckBox();

	public BooleanCellEditor() {
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
	}

	public Object getCellEditorValue() throws Exception {
		return Boolean.valueOf(checkBox.isSelected());
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement == null ? null : cellElement.getValue();
		// Only Boolean.TRUE ticks the box; null, FALSE, the string "true" and all other values
		// show unticked, so they are returned as FALSE.
		checkBox.setSelected(Boolean.TRUE.equals(value));
		return checkBox;
	}
}
