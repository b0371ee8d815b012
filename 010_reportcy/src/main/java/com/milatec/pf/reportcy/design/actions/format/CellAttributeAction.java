/*
 * Defines an undoable action that edits cell attributes in a dialog and applies the result to
 * every cell of the current selection. The dialog is filled from the edit cell when no float
 * element is selected. When a float element is selected, or there is no selection, it is filled
 * with null. On OK, each position in the selection rectangle gets a cell, created and added when
 * missing. The dialog writes into that cell, and rows holding text or numbers grow to fit the new
 * preferred height.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.dialog.CellAttributesDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.paint.PaintUtil;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class CellAttributeAction extends UndoableAction {

	private static final long serialVersionUID = -6518362853717062457L;

	public CellAttributeAction() {
		this(null);
	}

	public CellAttributeAction(ReportPane reportPane) {
		this.setName(DesignInter.getLocText("M_Format_A-Cell_Attributes"));
		this.setMnemonic('A');
		this.setSmallIcon(DesignUtils.getIcon("/images/m_format/cellAttr.png"));
		this.setReportPane(reportPane);
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		CellAttributesDialog dialog = CellAttributesDialog
				.showWindow(BuildPanelTools.getWindowAncestor(reportPane));

		CellElement cellElement = null;
		// A selected float element takes priority, so the dialog opens without a cell even when a
		// cell selection exists.
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement == null) {
			CellSelection selection = reportPane.getCellSelection();
			if (selection != null) {
				int col = selection.getEditColumn();
				int row = selection.getEditRow();
				Report report = reportPane.getReport();
				cellElement = report.getCellElement(col, row);
			}
		}

		dialog.populate(cellElement);
		dialog.setVisible(true);

		// 判断返回值是不是ok键.
		int rv = dialog.getReturnValue();
		// Any return value other than OK leaves the report untouched and reports
		// no change.
		if (rv == JOptionPane.OK_OPTION) {

			Report report = reportPane.getReport();

			CellSelection cs = reportPane.getCellSelection();
			if (cs == null) {
				return false;
			}

			// 更新选择区域的每一个元素.
			for (int r = 0; r < cs.getRowSpan(); r++) {
				for (int c = 0; c < cs.getColumnSpan(); c++) {

					// Offsets are relative to the selection origin. With origin column 2, row 5
					// and spans of 2 by 2, the loops visit columns 2 and 3 of rows 5 and 6.
					int column = c + cs.getColumn(), row = r + cs.getRow();
					cellElement = report.getCellElement(column, row);
					if (cellElement == null) {
						cellElement = new CellElement(column, row);
						report.addCellElement(cellElement);
					}
					
					dialog.update(cellElement);
					
					Object v = cellElement.getValue();
					if (v != null) {
						if ((v instanceof String) || (v instanceof Number)) {

							// 计算首选高度.
							DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
							int cellElementcolumn = cellElement.getColumn();
							int cellElementRow = cellElement.getRow();
							// The preferred height is measured against the width taken over the
							// column range from the cell's column to that column plus its span.
							double preferredHeight = PaintUtil
									.analyzeCellElementPreferredHeight(
											cellElement, columnWidthList
													.getRangeValue(
															cellElementcolumn,
															cellElementcolumn
																	+ cellElement
																			.getColumnSpan()));

							// 如果更改了字体大小, 则尝试着去将单元格设置为合适的高度.
							if (preferredHeight > report.getRowHeight(cellElementRow) && report instanceof AbstractReport) {
									// Rows only grow here. A preferred height at or below the
									// current row height leaves the row unchanged, and the height
									// is set only on AbstractReport instances.
									report.setRowHeight(row, preferredHeight);
							}
						}
					}
				}
			}

			return true;
		} else {
			return false;
		}

	}
}
