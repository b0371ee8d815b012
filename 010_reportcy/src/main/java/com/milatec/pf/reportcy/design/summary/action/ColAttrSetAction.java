/*
 * Opens either the group-column or the calculated-column dialog for the selected cell, chosen by
 * the type of the cell's value. A missing or empty cell stops with a message, and unlike the
 * calculated-column action no cell is created. The chosen dialog is built with the pane's owner
 * window, the report's IReportQuerySource and the report. It is then centred, populated with the
 * cell and its value, and shown.
 */
package com.milatec.pf.reportcy.design.summary.action;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.ui.SummaryCalcColumnDialog;
import com.milatec.pf.reportcy.design.summary.ui.SummaryGroupColumnDialog;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupValue;
import com.milatec.pf.util.Tools;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ColAttrSetAction extends ReportAction {

	private static final long serialVersionUID = -4854602646454136511L;
	/**
	 * Each field holds the last dialog of its kind; a new one is created on every click.
	 */
	private SummaryCalcColumnDialog calcColumnDialog;
	private SummaryGroupColumnDialog groupColumnDialog;

	/**
	 * 默认构造函数
	 * 
	 */
	public ColAttrSetAction() {
		this(null);
	}

	/**
	 * 构造函数
	 * 
	 * @param p
	 */
	public ColAttrSetAction(ReportPane p) {
		setName("列属性设置");
		setReportPane(p);
		setMnemonic('C');
		setSmallIcon(DesignUtils.getIcon("/images/m_format/copy.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
	}

	/**
	 * 点击列设置弹出列属性设置框
	 */
	public void actionPerformed(ActionEvent e) {
		Object value;
		// Starts true, so a non-empty value that is neither ICalculateValueAble nor IGroupValue,
		// for example a plain string, goes to the group dialog.
		boolean isGroup = true;
		int col = reportPane.getCellSelection().getColumn();
		int row = reportPane.getCellSelection().getRow();
		CellElement ce = reportPane.getReport().getCellElement(col, row);
		value = ce == null ? null : ce.getValue();
		// A missing cell yields null here; both null and "" are rejected before any dialog is
		// built.
		if (value == null || value.equals("")) {
			MessageBox.showMessageDialog("不可设置列属性");
			return;
		} else {
			// The calculated check comes first, so a value implementing both interfaces opens the
			// calculated dialog.
			if (value instanceof ICalculateValueAble) {
				isGroup = false;
			} else if (value instanceof IGroupValue) {
				isGroup = true;
			}
		}
		Window w = SwingUtilities.getWindowAncestor(reportPane);
		IReportQuerySource xmlable = (IReportQuerySource) reportPane
				.getReport().getXMLable();
		if (isGroup) {
			// Owner window: a JFrame ancestor is used as such; any other ancestor is cast to
			// Dialog.
			if (w instanceof JFrame) {
				groupColumnDialog = new SummaryGroupColumnDialog((JFrame) w,
						xmlable, reportPane.getReport());
			} else {
				groupColumnDialog = new SummaryGroupColumnDialog((Dialog) w,
						xmlable, reportPane.getReport());
			}
			Tools.centerWindow(groupColumnDialog);
			groupColumnDialog.populate(ce, value);
			groupColumnDialog.setVisible(true);
		} else {
			if (w instanceof JFrame) {
				calcColumnDialog = new SummaryCalcColumnDialog((JFrame) w,
						xmlable, reportPane.getReport());
			} else {
				calcColumnDialog = new SummaryCalcColumnDialog((Dialog) w,
						xmlable, reportPane.getReport());
			}
			Tools.centerWindow(calcColumnDialog);
			calcColumnDialog.populate(ce, value);
			calcColumnDialog.setVisible(true);
		}
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
