/*
 * Holds a cell editor definition between populate and update. update returns the same object it
 * was given, or creates and keeps one when none was given, so later calls return that instance.
 */
package com.milatec.pf.reportcy.design.core;

import com.fr.report.cellElement.CellEditorDef;

import javax.swing.JPanel;

/**
 * 单元格编辑器设置面板：populate 给出单元格当前的编辑器定义，update 取回它；没有定义时新建一个.
 */
public class CellEditorDefPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private CellEditorDef cellEditorDef;

	public void populate(CellEditorDef cellEditorDef) {
		this.cellEditorDef = cellEditorDef;
	}

	public CellEditorDef update() {
		if (cellEditorDef == null) {
			cellEditorDef = new CellEditorDef();
		}
		return cellEditorDef;
	}
}
