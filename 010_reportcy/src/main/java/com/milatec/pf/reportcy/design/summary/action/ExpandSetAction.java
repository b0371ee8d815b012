/*
 * Opens the expand-settings pane for a selected cell once a chain of checks passes; otherwise it
 * shows a message for the check that failed. The selected row must pass
 * CreateGroupReport.isInGroupRow. The cell in the same column at the first index from
 * CreateGroupReport.getRowIndexs must hold an ICalculateValueAble. The selected cell must be
 * non-empty, and its note must be absent or an INote. The pane then receives the note, the query
 * source's enum source manager, the cell and the report through its constructor, with no separate
 * populate step.
 */
package com.milatec.pf.reportcy.design.summary.action;

import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.ui.columnsetui.ExpandSetPane;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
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
 * 扩展设置action
 * 
 */
public class ExpandSetAction extends ReportAction {

	private static final long serialVersionUID = 3589738792843243022L;
	/**
	 * Replaced on each click that passes all checks.
	 */
	private ExpandSetPane expandDialog;

	/**
	 * 默认构造函数
	 * 
	 */
	public ExpandSetAction() {
		this(null);
	}

	public ExpandSetAction(ReportPane p) {
		setName("扩展属性设置");
		setReportPane(p);
		setMnemonic('C');
		setSmallIcon(DesignUtils.getIcon("/images/m_format/copy.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
	}

	/**
	 * 点击扩展设置弹出扩展属性设置框
	 */
	public void actionPerformed(ActionEvent arg0) {
		int col = reportPane.getCellSelection().getColumn();
		int row = reportPane.getCellSelection().getRow();
		// The report is cast to GroupReport here and again below; a report of another type fails
		// the cast.
		boolean isHeaderRow = CreateGroupReport
				.isInGroupRow(row, 1, (GroupReport) reportPane.getReport());
		CellElement ce = reportPane.getReport().getCellElement(col, row);
		int[] rowIndex = CreateGroupReport.getRowIndexs(3,
				(GroupReport) reportPane.getReport());
		if (isHeaderRow) {
			// Same column as the selection, taken at rowIndex[0]; getRowIndexs must return at
			// least one index for this read to succeed.
			CellElement ce1 = reportPane.getReport().getCellElement(col,
					rowIndex[0]);
			Object value1 = null;
			if (ce1 != null) {
				value1 = ce1.getValue();
			}
			if (value1 != null && value1 instanceof ICalculateValueAble) {
				Note note = null;
				if (ce != null && ce.getValue() != null && !ce.getValue().equals("")) {// 内容不为空
					// A null note is passed on to the pane as is; a note of a type other than
					// INote ends with the generic refusal message instead.
					if ((note = ce.getNote()) == null
							|| note instanceof INote) {
						Window w = SwingUtilities.getWindowAncestor(reportPane);
						IReportQuerySource xmlable = (IReportQuerySource) reportPane
								.getReport().getXMLable();
						IEnumSourceManager ienums = xmlable
								.getEnumSourceManager();

						if (w instanceof JFrame) {
							expandDialog = new ExpandSetPane((JFrame) w, note,
									ienums, ce, reportPane.getReport());
						} else {
							expandDialog = new ExpandSetPane((Dialog) w, note,
									ienums, ce, reportPane.getReport());
						}
						Tools.centerWindow(expandDialog);
						expandDialog.setVisible(true);
					} else {
						MessageBox.showMessageDialog("不可设置扩展属性");

					}
				} else {
					MessageBox.showMessageDialog("内容为空,不可设置扩展属性");
				}
			} else {
				MessageBox.showMessageDialog("运算区为空或存在分组列,不可设置扩展属性");
			}
		} else {
			MessageBox.showMessageDialog("不可设置扩展属性");
		}
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
