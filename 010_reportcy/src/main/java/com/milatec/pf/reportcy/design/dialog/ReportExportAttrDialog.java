/*
 * Modal dialog with two integer fields for the number of frozen columns and frozen rows used on
 * export, each starting at 0. showWindow chooses the Frame or Dialog constructor, and both build
 * the same form through initComponents. The entered values are held only in the two private number
 * fields.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 报表导出属性的对话框
 */

public class ReportExportAttrDialog extends BaseDialog {

	/**
	 * A Window that is not a Frame is cast to Dialog, so any other owner type throws
	 * ClassCastException here.
	 */
	public static ReportExportAttrDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new ReportExportAttrDialog((Frame) window);
		} else {
			return new ReportExportAttrDialog((Dialog) window);
		}
	}

	private ReportExportAttrDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	private ReportExportAttrDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		JPanel northPane = new JPanel();
		defaultPane.add(northPane, BorderLayout.NORTH);
		// Two rows by two columns with 4-pixel gaps, filled in add order, so each row is a
		// right-aligned label followed by its number field.
		northPane.setLayout(new GridLayout(2, 2, 4, 4));
		northPane.add(new JLabel(DesignInter.getLocText("ExportAttr-Frozen_Column") + ":", SwingConstants.TRAILING));
		columnFrozenNumField = new JNumberField();
		columnFrozenNumField.setColumns(12);
		northPane.add(columnFrozenNumField);
		columnFrozenNumField.setInteger(true);
		columnFrozenNumField.setValue(0);
		northPane.add(new JLabel(DesignInter.getLocText("ExportAttr-Frozen_Row") + ":", SwingConstants.TRAILING));
		rowFrozenNumField = new JNumberField();
		rowFrozenNumField.setColumns(12);
		northPane.add(rowFrozenNumField);
		rowFrozenNumField.setInteger(true);
		rowFrozenNumField.setValue(0);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(DesignInter.getLocText("ReportD-Report_Export_Attributes"));
		this.setModal(true);
		setSize(240, 180);
        BuildPanelTools.setWindowCenter(this);
	}

	private JNumberField columnFrozenNumField;
	private JNumberField rowFrozenNumField;
}
