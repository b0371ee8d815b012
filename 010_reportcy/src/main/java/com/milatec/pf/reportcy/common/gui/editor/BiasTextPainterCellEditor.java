/*
 * Edits a slash-text cell through one text field that is reused for every cell.
 * getCellEditorComponent loads the cell's text, Enter stops editing, and getCellEditorValue wraps
 * whatever the field then holds in a new BiasTextPainter.
 */
package com.milatec.pf.reportcy.common.gui.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;
import com.fr.report.painter.BiasTextPainter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * 斜线文字单元格的编辑器: 在文本框中以 "|" 分隔各段文字, 回车结束编辑.
 */
public class BiasTextPainterCellEditor extends AbstractCellEditor {

	private final JTextField textField = new JTextField();

	public BiasTextPainterCellEditor() {
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
	}

	public Object getCellEditorValue() throws Exception {
		return new BiasTextPainter(textField.getText());
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement == null ? null : cellElement.getValue();
		// A cell that holds no BiasTextPainter, or no cell at all, opens with an empty field.
		textField.setText(value instanceof BiasTextPainter ? ((BiasTextPainter) value).getText() : "");
		return textField;
	}
}
