/*
 * Shows and edits the value bound to a cell as text. setValue copies the cell's value, and the
 * button asks for new text. A confirmed entry replaces the value with a String and fires it.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.fr.report.CellElement;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 单元格绑定的数据(如数据列的名称): 显示单元格的值, 按钮输入新的值.
 */
public class SettingDataPane extends AbstractPropSelectPane {
	private static final long serialVersionUID = 1L;

	private Object value;

	public SettingDataPane() {
	}

	public Object getValue() {
		return value;
	}

	/**
	 * 显示单元格的值.
	 */
	public void setValue(CellElement cellElement) {
		value = cellElement == null ? null : cellElement.getValue();
		updateView();
	}

	public void updateView() {
		if (getViewLabel() != null) {
			getViewLabel().setText(toString());
		}
	}

	public void actionPerformed(ActionEvent evt) {
		Object text = JOptionPane.showInputDialog(this, "数据:", "设置数据", JOptionPane.PLAIN_MESSAGE, null, null,
				toString());
		if (text != null) {
			value = text.toString();
			updateView();
			firePropertyChange(value);
		}
	}

	public String toString() {
		// Null shows as an empty string; this text feeds both the label and the dialog's starting
		// value.
		return value == null ? "" : value.toString();
	}
}
