/*
 * Opens the calculated-column dialog for the selected cell of a report pane. actionPerformed reads
 * the selection and makes sure a cell exists there. It turns any value that is not an
 * ICalculateValueAble into a blank SummaryCalculateValue. It then builds a SummaryCalcColumnDialog
 * owned by the pane's window, with the report's IReportQuerySource, and centres, fills and shows
 * it.
 */
package com.milatec.pf.reportcy.design.summary.action;

import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.bean.SummaryCalculateValue;
import com.milatec.pf.reportcy.design.summary.ui.SummaryCalcColumnDialog;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.util.Tools;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * 统计列设置action
 * 
 */
public class CalcColSetAction extends ReportAction {

	private static final long serialVersionUID = 3589738792843243022L;
	/**
	 * Rebuilt on every actionPerformed call; it only ever holds the most recently opened dialog.
	 */
	private SummaryCalcColumnDialog calcColumnDialog;

	/**
	 * 默认构造函数
	 * 
	 */
	public CalcColSetAction() {
		// Passes a null pane; actionPerformed reads reportPane at once, so a pane has to be set
		// before the action fires.
		this(null);
	}

	public CalcColSetAction(ReportPane p) {
		setName("统计列设置");
		setReportPane(p);
		setMnemonic('C');
		setSmallIcon(DesignUtils.getIcon("/images/m_format/copy.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
	}

	/**
	 * 点击列设置弹出列属性设置框
	 */
	public void actionPerformed(ActionEvent arg0) {
		Object value;
		int col = reportPane.getCellSelection().getColumn();
		int row = reportPane.getCellSelection().getRow();
		CellElement ce = reportPane.getReport().getCellElement(col, row);
		// An empty 1x1 cell is created where none exists, as SetColForCalcAction does.
		if (ce == null) {
			// The cast assumes the pane's report is a GroupReport; any other report type fails
			// here.
			ce = ((GroupReport) reportPane.getReport()).createCellElement(col, row, 1, 1, "");
			reportPane.getReport().addCellElement(ce);
		}
		value = ce.getValue();
		// Null, the empty string and any value that is not ICalculateValueAble all become a fresh
		// SummaryCalculateValue(""). The cell keeps its old value; only the value handed to the
		// dialog changes.
		if (value != null) {
			if (!value.equals("")) {// 非空
				if (!(value instanceof ICalculateValueAble)) {
					value = new SummaryCalculateValue("");
				}
			} else {
				value = new SummaryCalculateValue("");
			}
		} else {
			value = new SummaryCalculateValue("");
		}
		Window w = SwingUtilities.getWindowAncestor(reportPane);
		IReportQuerySource xmlable = (IReportQuerySource) reportPane
				.getReport().getXMLable();
		// A JFrame ancestor is used as the owner directly; any other ancestor is cast to Dialog.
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

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
