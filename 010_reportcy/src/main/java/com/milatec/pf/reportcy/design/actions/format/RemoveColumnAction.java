package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Action that removes a column.
 *
 */
public class RemoveColumnAction extends UndoableAction
{

	private static final long serialVersionUID = -8792293512163455850L;

	/**
     * Creates a new remove column action.
     */
    public RemoveColumnAction() {
        this(null);
    }

  /**
     * Creates a new remove column action.
     */
    public RemoveColumnAction(ReportPane reportPane) {
        super();
        this.setName(DesignInter.getLocText("M_Format-Remove_Column"));
        this.setMnemonic('C');
        this.setReportPane(reportPane);
    }

  /**
     * Executes the action.
     *
     * @param evt the event to respond to
     * @param reportPane the report pane to act on
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        CellSelection cellSelection = reportPane.getCellSelection();
        // Each pass removes the same index because later columns shift left; column 2 with span 3
        // removes index 2 three times, deleting original columns 2, 3 and 4.
        for (int i = cellSelection.getColumn(); 
             i < cellSelection.getColumn() + cellSelection.getColumnSpan(); i++) {
            report.removeColumn(cellSelection.getColumn());
        }
        // Read after removal, so it reflects the shortened report.
        int lastColumn = report.getLastColumn();
        // If columns remain past the removed block, the same index now holds the next column;
        // otherwise step left, and at column 0 the selection stays.
        if ((cellSelection.getColumn() < lastColumn + 1)) {
                GridUtils.doSelectCell(reportPane, cellSelection.getColumn(), 
                                                      cellSelection.getRow());
        } else if (cellSelection.getColumn() > 0){
                GridUtils.doSelectCell(reportPane, cellSelection.getColumn() - 1, 
                                                      cellSelection.getRow());
        } 
        return true;
    
    }

    /**
     * Updates the status of the action.
     */
    public void update() {
    	super.update();
    }
}
