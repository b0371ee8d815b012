/*
 * Defines an undoable action that edits conditional highlighting in a dialog and applies the
 * result across the selection. It returns false for a missing pane, selection or report. The
 * dialog is filled from the edit cell's style and highlight group when that cell exists. On OK, a
 * missing edit cell is created first. The dialog's group is then set on every existing cell in the
 * selection rectangle, including the edit cell.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.common.gui.dialog.HighlightDialog;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.highlight.HighlightGroup;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class HighlightAction extends UndoableAction {

	private static final long serialVersionUID = -7435402460604764140L;

	public HighlightAction(ReportPane reportPane) {
		this.setName(DesignInter.getLocText("M_Format-Cell_Highlight"));
		this.setMnemonic('H');
		this.setSmallIcon(DesignUtils.getIcon("/images/m_format/highlight.png"));
		this.setReportPane(reportPane);
	}

	public HighlightAction() {
		this(null);
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {

		if (reportPane == null) {
			return false;
		}

		CellSelection cs = reportPane.getCellSelection();
		if (cs == null) {
			return false;
		}
		// The dialog is created before the report check, so a null report returns false after the
		// dialog exists but before it is shown.
		HighlightDialog highlightDialog = HighlightDialog
				.showWindow(BuildPanelTools.getWindowAncestor(reportPane));

		Report report = reportPane.getReport();

		if (report == null) {
			return false;
		}

		CellElement editCellElement = report.getCellElement(cs
				.getEditColumn(), cs.getEditRow());

		// Both populate calls happen only for an existing edit cell; for an empty position the
		// dialog opens without either.
		if (editCellElement != null) {

			Style style = editCellElement .getStyle();
			highlightDialog.populatefontStyle(style);

			HighlightGroup hc = editCellElement.getHighlightGroup();
			highlightDialog.populate(report, hc);
		}

		highlightDialog.setVisible(true);

		int returnValue = highlightDialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {

			// Creating the edit cell before the loop lets it receive the new group, because the
			// loop skips empty positions.
			if (editCellElement == null) {
				editCellElement = new CellElement(cs
						.getEditColumn(), cs.getEditRow());
				report.addCellElement(editCellElement);
			}

			HighlightGroup hc = highlightDialog.update();

			// 被选矩阵的长宽.
			int rowSpan = cs.getRowSpan();
			int colSpan = cs.getColumnSpan();

			int startRow = cs.getRow();
			int startCol = cs.getColumn();

			// 在此处将所有select区域中的每一个cell都去找对应的cell.
			CellElement cellElement;

			// The range starts at the selection origin, not the edit cell. For example, an origin
			// at column 1, row 2 with row span 2 and column span 3 covers columns 1 to 3 of
			// rows 2 and 3. Empty positions are skipped.
			for (int i = startRow; i < startRow + rowSpan; i++) {
				for (int j = startCol; j < startCol + colSpan; j++) {

					cellElement = report.getCellElement(j, i);
					if (cellElement != null) {
						cellElement.setHighlightGroup(hc);
					}
				}
			}

			return true;
		} else {
			return false;
		}

	}

	public void update() {
		super.update();
	}
}
