/*
 * Handles mouse presses on the row header of an editable report. It ignores presses when the
 * header is disabled, when the report is not editable, or when the press lands more than one row
 * past the last row (unless the pane has endless rows). It then walks the visible row heights to
 * decide whether the press falls on a row separator, which starts a height drag, or inside a row,
 * which starts a row-selection drag. A right click also selects the clicked row when the current
 * selection spans at most one row, and it opens the pane's row popup menu. The handler writes drag
 * state into fields of the base handler.
 */
package com.milatec.pf.reportcy.summary.ui.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.GridRow;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridRowMouseHandler;
import com.fr.cell.core.GridUtils;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SummaryGridRowMouseHandler extends GridRowMouseHandler {

	public SummaryGridRowMouseHandler(GridRow gridrow) {
		super(gridrow);
	}

	public void mousePressed(MouseEvent mouseevent) {
		if (!gridRow.isEnabled()) {
            return;
        }
        ReportPane reportpane = gridRow.getReportPane();
        Report report = reportpane.getReport();
        if (!report.getReportGUIAttr().isEditable()) {
            return;
        }
        // Ends any cell edit in progress before a resize or a row selection starts.
        reportpane.getGrid().stopEditing();
        int recordIndex = mouseevent.getX();
        int coord = mouseevent.getY();
        int maxRow = report.getLastRow();
        ColumnRow columnrow = GridUtils.getAdjustEventColumnRow(reportpane, recordIndex, coord);
        if (!reportpane.isRowEndless() && columnrow.getRow() > maxRow + 1) {
            return;
        }
        DynamicValueList dynamicvaluelist = ReportHelper.getRowHeightList(report);
        //如果是右键点击
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            // A multi-row selection is left as it is, so the popup applies to it; otherwise the
            // clicked row becomes the selection.
            CellSelection cs = reportpane.getCellSelection();
            if (cs != null && cs.getRowSpan() <= 1) {
                doSelectLine(columnrow.getRow());
            }
        }
        int verticalValue = reportpane.getGrid().getVerticalValue();
        int verticalExtent = reportpane.getGrid().getVerticalExtent();
        // endRow is one past the last visible row, counting frozen rows; for example 2 frozen
        // rows, scroll value 10 and extent 20 give 33.
        int endRow = (verticalValue + verticalExtent) + reportpane.getFrozenRow() + 1;
        double y_previous = 0.0D;
        double y_current = 0.0D;
        // Frozen rows are measured first. On reaching the frozen count, i jumps to the first
        // scrolled-in row, which is 12 in the example above, so rows scrolled out of view add no
        // height.
        for (int i = 0; i < endRow; i++) {
            if (i == reportpane.getFrozenRow()) {
                i = verticalValue + reportpane.getFrozenRow();
            }
            y_previous += y_current;
            y_current = dynamicvaluelist.get(i) * reportpane.getScale();
            // A zero-height row is given a 1-pixel bottom edge so that its separator can still be
            // hit.
            double y = y_current > 0.0D ? y_previous + y_current : y_previous + 1;
            if (isOnZeroSeparatorLine(coord, y, y_current) || isOnNormalSeparatorLine(coord, y)) {
                // The tooltip shows the row's height and the total height of rows 0 through that
                // row.
                dragType = GridUtils.DRAG_HEIGHT;
                isDragPermited = true;
                dragRowIndex = i;
                showToolTip(
                		mouseevent,
                        createToolTipString(dynamicvaluelist.get(dragRowIndex), dynamicvaluelist.getRangeValue(0,
                                dragRowIndex + 1)));
                break;
            }
            
            // A press inside the row body, between the previous and current bottom edges, starts a
            // row-selection drag that begins at that row.
            if (coord > y_previous && coord <= y) {
                dragType = GridUtils.DRAG_SELECT_ROWS;
                isMultiRowsSelectDragPermited = true;
                startMultiSelectIndex = i;
                showToolTip(mouseevent, createToolTipString(1));
                break;
            }
        }

        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            JPopupMenu jpopupmenu = reportpane.createRowPopupMenu(mouseevent,
                    Math.max(dragRowIndex, Math.min(startMultiSelectIndex, endMultiSelectIndex)));
            if (jpopupmenu != null) {
                GUICoreUtils.showPopupMenu(jpopupmenu, gridRow, recordIndex + 1, coord + 1);
            }
        }
        gridRow.repaint();
	}

}
