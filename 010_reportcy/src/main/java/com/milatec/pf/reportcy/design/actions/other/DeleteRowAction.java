/*
 * Removes report rows: every row in the span of the pane's current selection, or only the row at
 * getIndex() when nothing is selected. It then selects a cell that still exists. executeAction
 * always returns true.
 */
package com.milatec.pf.reportcy.design.actions.other;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.report.Report;

import java.util.EventObject;

public class DeleteRowAction extends AbstractColumnRowAction {

    private static final long serialVersionUID = 355295512903206052L;

    public DeleteRowAction() {
        this(null);
    }

    public DeleteRowAction(ReportPane cellScrollPane) {

        this.setReportPane(cellScrollPane);
        this
                .setName(DesignInter.getLocText("Other-Delete") +
                        "...");
        this.setMnemonic('D');

    }

    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        final Report report = reportPane.getReport();
        final CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null) {
            report.removeRow(this.getIndex());
        } else {
            final int row = cellSelection.getRow();
            final int rowSpan = cellSelection.getRowSpan();
            // Removes from the bottom up so earlier removals don't shift pending indices; for
            // example, row 5 with span 2 removes row 6, then row 5.
            for (int i = (row + rowSpan - 1); i >= row; i--) {
                report.removeRow(i);
            }
        }

        // 上面的执行完毕以后，可能这会出现选择的单元格消失了的情况，因此，此处需要处理一下
        final int lastRow = report.getLastRow();
        // The selected row is kept if it is at most lastRow; otherwise the row above it is
        // selected, in the same column. Nothing is selected when the selection started at row 0.
        if (cellSelection != null
                && cellSelection.getRow() < lastRow + 1) {
            GridUtils.doSelectCell(reportPane, cellSelection.getColumn(),
                    cellSelection.getRow());
        } else if (cellSelection != null && cellSelection.getRow() > 0) {
            GridUtils.doSelectCell(reportPane, cellSelection.getColumn(),
                    cellSelection.getRow() - 1);
        }
        return true;
    }

}
