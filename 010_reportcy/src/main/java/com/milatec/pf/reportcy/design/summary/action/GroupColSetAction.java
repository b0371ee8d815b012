/*
 * Opens the group-column dialog for the selected cell after two guards. First, every page-header
 * row in the selected column is scanned, and any cell whose note is an INote marked as expanding
 * blocks the action. Second, the selected cell must exist and hold an IGroupValue. Only then is a
 * SummaryGroupColumnDialog built for the pane's owner window, centred, populated with the cell and
 * value, and shown.
 */
package com.milatec.pf.reportcy.design.summary.action;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.ui.SummaryGroupColumnDialog;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupValue;
import com.milatec.pf.util.Tools;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.write.Note;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * 分组列设置action
 * 
 */
public class GroupColSetAction extends ReportAction {

	private static final long serialVersionUID = -1234783719133341254L;
	/**
	 * Holds the last dialog opened; it is rebuilt on every click that passes the guards.
	 */
	private SummaryGroupColumnDialog groupColumnDialog;

	/**
	 * 默认构造函数
	 * 
	 */
	public GroupColSetAction() {
		this(null);
	}

	public GroupColSetAction(ReportPane p) {
		setName("分组列设置");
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
		int pageHeaderCount = ((GroupReport) reportPane.getReport())
				.getPageHeaderRowCount();
		int pageHeaderLastRow = ((GroupReport) reportPane.getReport())
				.getPageHeaderLastRowIndex();
		// Walks the header rows ending at pageHeaderLastRow. With 3 header rows ending at row 5 it
		// checks rows 3, 4 and 5; with a count of 0 the start exceeds the end and nothing is
		// checked.
		for (int i = pageHeaderLastRow - pageHeaderCount + 1; i <= pageHeaderLastRow; i++) {
			CellElement ce1 = reportPane.getReport().getCellElement(col, i);
			if (ce1 != null) {
				Note note = ce1.getNote();
				// Empty header cells and notes of other types are skipped; the first expanding one
				// returns at once, before the selected cell is even read.
				if (note != null && note instanceof INote
						&& ((INote) note).getExpandAble().isExpand()) {
					MessageBox.showMessageDialog("表头有扩展列,不可设置分组属性");
					return;
				}
			}

		}
		CellElement ce = reportPane.getReport().getCellElement(col, row);
		value = ce == null ? null : ce.getValue();
		// A missing cell, null, "" and any value that is not an IGroupValue all end with the same
		// message; no cell is created.
		if (value == null || value.equals("")) {
			MessageBox.showMessageDialog("不可设置分组属性");
			return;
		} else {
			if (!(value instanceof IGroupValue)) {
				MessageBox.showMessageDialog("不可设置分组属性");
				return;
			}
		}
		Window w = SwingUtilities.getWindowAncestor(reportPane);
		IReportQuerySource xmlable = (IReportQuerySource) reportPane
				.getReport().getXMLable();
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
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
