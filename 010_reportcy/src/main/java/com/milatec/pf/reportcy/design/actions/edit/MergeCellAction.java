/*
 * Merges the pane's selected cells and returns whether mergeCell succeeded. Any exception is shown
 * in a message box instead of escaping.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.util.EventObject;

/**
 * <p>
 * Title: 合并单元格
 * </p>
 */
public class MergeCellAction extends UndoableAction {
	
	private static final long serialVersionUID = 6016849960121360343L;

	public MergeCellAction(ReportPane reportPane) {
		super();
		setName(DesignInter.getLocText("M_Edit-Merge_Cell"));
		setMnemonic('M');
		setSmallIcon(DesignUtils.getIcon("/images/m_format/merge.png"));
		super.setReportPane(reportPane);
	}

	public MergeCellAction() {
		this(null);
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		boolean isMergeCell = false;
		try {
			reportPane.getReport();
			// isMergeCell stays false if an exception is thrown, so a failed merge returns false.
			isMergeCell = reportPane.mergeCell();
		} catch (RuntimeException ex) {
			// A runtime exception shows its toString text, type included, beside the pane; other
			// exceptions show only their message, with no owner component.
			MessageBox.showMessageDialog(ex.fillInStackTrace().toString(), reportPane);
		} catch (Exception sEx) {
			MessageBox.showMessageDialog(sEx.getMessage());
		}

		return isMergeCell;
	}

	@Override
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
