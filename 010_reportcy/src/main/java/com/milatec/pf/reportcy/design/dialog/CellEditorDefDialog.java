/*
 * Shows a modal dialog for a cell's editor definition. populate and update pass straight through
 * to a CellEditorDefPane, which each constructor builds through initComponents before either can
 * be called.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.design.core.CellEditorDefPane;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.CellEditorDef;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 单元格编辑器设置对话框
 */
public class CellEditorDefDialog extends BaseDialog {

	/**
	 * Created in initComponents; populate and update depend on it being there.
	 */
	private CellEditorDefPane cellEditorDefPane;

	/**
	 * A parent that is not a Frame is cast to Dialog.
	 */
	public static CellEditorDefDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new CellEditorDefDialog((Frame) window);
		}

		return new CellEditorDefDialog((Dialog) window);
	}

	protected CellEditorDefDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	protected CellEditorDefDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel) getContentPane();

		JPanel northPane = new JPanel();
		defaultPane.add(northPane, BorderLayout.NORTH);

		northPane.setLayout(new BorderLayout());
		// The pane sits in the north area, with the control buttons in the south.
		cellEditorDefPane = new CellEditorDefPane();
		northPane.add(cellEditorDefPane);
		cellEditorDefPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Editor"))); 
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Editor"));
		setSize(450, 320);
		setModal(true);

		GUIUtils.centerWindow(this);
	}

	public void populate(CellEditorDef cellEditorDef) {
		cellEditorDefPane.populate(cellEditorDef);
	}

	/**
	 * Returns whatever definition the pane builds from its current input.
	 */
	public CellEditorDef update() {
		return cellEditorDefPane.update();
	}

}
