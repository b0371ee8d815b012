/*
 * Removes report columns: every column in the span of the pane's current selection, or only the
 * column at getIndex() when nothing is selected. It then selects a cell that still exists.
 * executeAction always returns true.
 */
package com.milatec.pf.reportcy.design.actions.other;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.report.Report;

import java.util.EventObject;

public class DeleteColumnAction extends AbstractColumnRowAction {

    private static final long serialVersionUID = 8244212612299290767L;

    public DeleteColumnAction() {
        this(null);
    }

    public DeleteColumnAction(ReportPane cellScrollPane) {

        this.setReportPane(cellScrollPane);
        this.setName(DesignInter.getLocText("Other-Delete") + "...");
        this.setMnemonic('D');

    }

    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        final Report report = reportPanel.getReport();
        final CellSelection cellSelection = reportPanel.getCellSelection();
        if (cellSelection == null) {
            report.removeColumn(getIndex());
        } else {
            final int column = cellSelection.getColumn();
            final int colSpan = cellSelection.getColumnSpan();
            // Removes from the highest index down, so no removal shifts a column still waiting to
            // be removed; for example, column 2 with span 3 removes 4, then 3, then 2.
            for (int i = (column + colSpan - 1); i >= column; i--) {
                report.removeColumn(i);
            }
        }

        // 上面的执行完毕以后，可能会出现选择的单元格消失了的情况，因此，此处需要处理一下，
        final int lastColumn = report.getLastColumn();
        // If the selection's first column still lies within 0..lastColumn, the same cell is
        // selected again. Otherwise the column to its left is selected, and nothing is selected
        // when the selection started at column 0.
        if (cellSelection != null
                && cellSelection.getColumn() < lastColumn + 1) {
            GridUtils.doSelectCell(reportPanel, cellSelection.getColumn(),
                    cellSelection.getRow());
        } else {
            if (cellSelection != null && cellSelection.getColumn() > 0) {
                GridUtils.doSelectCell(reportPanel, cellSelection.getColumn() - 1,
                        cellSelection.getRow());
            }
        }
        return true;
    }

}
