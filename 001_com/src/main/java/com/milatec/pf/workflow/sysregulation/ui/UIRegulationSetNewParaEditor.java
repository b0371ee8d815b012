/*
 * Edits the left and right parameter cells of a rule row with a single panel that is reused for
 * every cell. Starting an edit records the edited column in regulationSet.currentLine and loads
 * the cell's text. The panel's "..." button first ends the edit and then runs
 * UIRegulationSetNewParaListener. The value returned to the table is whatever the text field holds
 * when editing stops.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * 规则行左参数、右参数单元格的编辑器：文本框加"..."按钮，按钮(UIRegulationSetNewParaListener)按所编辑的
 * 列(currentLine)打开参数选择，选中的参数写入本行。
 */
class UIRegulationSetNewParaEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared with the listener; its currentLine field tells the chooser which column is being
	 * edited.
	 */
	final UIRegulationSetNew regulationSet;

	private final ParaPanel panel = new ParaPanel();

	UIRegulationSetNewParaEditor(UIRegulationSetNew regulationSet) {
		this.regulationSet = regulationSet;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		// Set on every edit start, so the chooser always acts on the column that was opened last.
		regulationSet.currentLine = column;
		// A null cell shows as empty text and is committed as "" unless it is changed.
		panel.textField.setText(value == null ? "" : value.toString());
		return panel;
	}

	public Object getCellEditorValue() {
		return panel.textField.getText();
	}

	/**
	 * 编辑中的单元格
	 */
	class ParaPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * Lets the listener, which receives only the panel, reach this editor and its
		 * regulationSet.
		 */
		final UIRegulationSetNewParaEditor owner = UIRegulationSetNewParaEditor.this;

		final JTextField textField = new JTextField();

		ParaPanel() {
			super(new BorderLayout());
			final ActionListener chooser = new UIRegulationSetNewParaListener(this);
			JButton btnPara = new JButton("...");
			btnPara.setMargin(new Insets(0, 0, 0, 0));
			// Fixed at 20 by 20 pixels with zero margins, so the button fits inside a table row.
			btnPara.setPreferredSize(new Dimension(20, 20));
			btnPara.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 先结束编辑，参数选择写入本行的值不被文本框的原文字盖掉
					stopCellEditing();
					chooser.actionPerformed(e);
				}
			});
			add(textField, BorderLayout.CENTER);
			add(btnPara, BorderLayout.EAST);
		}
	}
}
