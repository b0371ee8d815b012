/*
 * Edits a CheckBoxFormObject cell through one reused checkbox. getCellEditorComponent remembers
 * the cell's object and shows its label and state, and a click stops editing. getCellEditorValue
 * then returns a copy carrying the new state, so the two calls must come in that order for the
 * right object to be copied.
 */
package com.milatec.pf.reportcy.common.gui.editor;

import com.milatec.pf.reportcy.common.gui.painter.CheckBoxFormObject;
import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * 复选框格式对象单元格的编辑器: 显示其标签, 点击改变勾选状态并结束编辑.
 */
public class CheckBoxFormObjectCellEditor extends AbstractCellEditor {

	private final JCheckBox checkBox = new JCheckBox();

	private CheckBoxFormObject formObject;

	public CheckBoxFormObjectCellEditor() {
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
	}

	/**
	 * 勾选状态改成复选框的状态的格式对象.
	 */
	public Object getCellEditorValue() throws Exception {
		// Copying leaves the object still held by the cell untouched; a cell without such an
		// object yields a fresh default object instead.
		CheckBoxFormObject value = formObject == null ? new CheckBoxFormObject()
				: (CheckBoxFormObject) formObject.clone();
		value.setChecked(checkBox.isSelected());
		return value;
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement == null ? null : cellElement.getValue();
		formObject = value instanceof CheckBoxFormObject ? (CheckBoxFormObject) value : null;
		checkBox.setText(formObject == null ? "" : formObject.getLabel());
		checkBox.setSelected(formObject != null && formObject.isChecked());
		return checkBox;
	}
}
