/*
 * Edits a cell's expansion parent in the properties panel. The label shows "默认" or the parent's
 * sheet reference, and the button asks for a reference such as A1. Each edit builds a fresh
 * ParentColumnRowAttr instead of changing the one it holds, then shows it and fires it as the new
 * value.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.fr.base.ColumnRow;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 扩展的父格属性: 显示 "默认" 或父格的位置(如 A1); 按钮输入父格, 空为默认.
 */
public class ParentColumnRowAttrPropPane extends AbstractPropSelectPane {
	private static final long serialVersionUID = 1L;

	private ParentColumnRowAttr parentColumnRowAttr;

	public ParentColumnRowAttrPropPane() {
	}

	public ParentColumnRowAttr getParentColumnRowAttr() {
		return parentColumnRowAttr;
	}

	public void setParentColumnRowAttr(ParentColumnRowAttr parentColumnRowAttr) {
		this.parentColumnRowAttr = parentColumnRowAttr;
		updateView();
	}

	private String getText() {
		if (parentColumnRowAttr == null) {
			return "";
		}
		ColumnRow columnRow = parentColumnRowAttr.getParentColumnRow();
		// Either the default flag or a missing cell makes the label show the default text.
		return parentColumnRowAttr.isParentDefault() || columnRow == null ? "默认" : columnRow.toSheetString();
	}

	public void updateView() {
		if (getViewLabel() != null) {
			getViewLabel().setText(getText());
		}
	}

	public void actionPerformed(ActionEvent evt) {
		// The dialog starts empty when the default is in use, so accepting it unchanged keeps the
		// default.
		String current = parentColumnRowAttr == null || parentColumnRowAttr.isParentDefault() ? "" : getText();
		Object text = JOptionPane.showInputDialog(this, "父格(如 A1, 空为默认):", "父格", JOptionPane.PLAIN_MESSAGE,
				null, null, current);
		if (text == null) {
			return;
		}
		ParentColumnRowAttr attr = new ParentColumnRowAttr();
		String cell = text.toString().trim();
		if (cell.length() > 0) {
			attr.setParentDefault(false);
			// Input is upper-cased before parsing, so "a1" and "A1" name the same cell.
			attr.setParentColumnRow(CellElementTools.convertCellStringToColumnRow(cell.toUpperCase()));
		}
		setParentColumnRowAttr(attr);
		firePropertyChange(attr);
	}
}
