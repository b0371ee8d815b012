/*
 * Inserts as many whole rows or columns as the selection spans, all at the selection's first row
 * or column, after a dialog confirms and picks the axis. Without a selection nothing happens and
 * false is returned.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.RowColumnDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;
import javax.swing.JOptionPane;

/**
 * <p>
 * Title:插入行/列
 * </p>
 */
public class InsertAction extends UndoableAction {

	private static final long serialVersionUID = -5584629657885230920L;

	public InsertAction(ReportPane reportPane) {
		super();
		setName(DesignInter.getLocText("M_Edit-Insert") + "...");
		setMnemonic('I');
		setReportPane(reportPane);
	}

	public InsertAction() {
		this(null);
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		Report report = reportPane.getReport();
		CellSelection cs = reportPane.getCellSelection();
		if (cs != null) {

			// Unlike the delete action, this dialog is owned by the designer frame taken from
			// DesignerContext.
			RowColumnDialog insertDialog = new RowColumnDialog(DesignerContext.getDesignerFrame());
			insertDialog.setTitle(DesignInter.getLocText("Insert"));
			insertDialog.setVisible(true);

			int _v = insertDialog.getReturnValue();
			if (_v != JOptionPane.OK_OPTION)
				return false;

			if (insertDialog.isEntireRow()) {
				int r = cs.getRow();
				for (int i = cs.getRowSpan() - 1; i >= 0; i--) {// 先选中几整行,就是插入几整行
					// Every insert uses the same index, so each new row pushes the earlier ones
					// down: a 3-row selection starting at row 5 runs insertRow(5) three times.
					report.insertRow(r);
				}
			} else {
				int c = cs.getColumn();
				for (int i = cs.getColumnSpan() - 1; i >= 0; i--) {// 先选中几整列,就是插入几整列
					report.insertColumn(c);
				}
			}
			return true;
		} else {
			return false;
		}
	}

}
