/*
 * Cell-insert action that offers Formula as the value class for the selected cell. It refuses with
 * a message when a cell earlier in the same row already holds a SummaryCalculateValue.
 */
package com.milatec.pf.reportcy.design.summary.action;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.insert.cell.AbstractCellAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.bean.SummaryCalculateValue;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.cellElement.Formula;

public class SummaryCellAction extends AbstractCellAction {
	private static final long serialVersionUID = 494175184874483412L;

	public SummaryCellAction() {
		this(null);
	}

	public SummaryCellAction(ReportPane p) {
		setReportPane(p);
		setName("设置为系统常量");
		setMnemonic('F');
		setSmallIcon(DesignUtils.getIcon("/images/report/formula.png"));
	}

	/**
	 * Returns null instead of Formula.class, after showing the message, when the check fails.
	 */
	public Class getCellValueClass() {
		int col = getReportPane().getCellSelection().getColumn();
		int row = getReportPane().getCellSelection().getRow();
		if (!isAllSameTyepColumn((GroupReport) getReportPane().getReport(), col, row)) {
			MessageBox.showMessageDialog("前面存在统计列");
			return null;
		}
		return Formula.class;
	}

	/**
	 * True for column 0. For column 3 it checks columns 0, 1 and 2 of the row, skips missing
	 * cells, and returns false at the first SummaryCalculateValue, subclasses included.
	 */
	private boolean isAllSameTyepColumn(GroupReport report, int col, int row) {
		if (col > 0) {// 前面存在
			for (int i = 0; i < col; i++) {
				CellElement ebefCE = report.getCellElement(i, row);
				if (ebefCE != null) {
					Object obj = ebefCE.getValue();
					if (obj != null && obj instanceof SummaryCalculateValue) {
						return false;
					}
				}
			}
			return true;
		} else {
			return true;
		}
	}

}
