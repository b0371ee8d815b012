/*
 * Menu action that deletes the rows covered by the current cell selection and then moves the
 * selection to a nearby row. The report's last row is read before anything is deleted, the
 * selected rows are removed one at a time, and the row to select next is chosen by comparing the
 * selection with that earlier last row.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.report.Report;

import java.util.EventObject;

public class RemoveRowAction extends UndoableAction
{

	private static final long serialVersionUID = 717341487998393471L;

	public RemoveRowAction() {
		this(null);
	}

	public RemoveRowAction(ReportPane reportPane)
	{
		super();
		
		// The label comes from the localized key and the mnemonic is R; the pane may be null here
		// and set later.
		this.setName(DesignInter.getLocText("M_Format-Remove_Row"));
		this.setMnemonic('R');
		this.setReportPane(reportPane);
	}
	
	
	/**
	 * Always returns true, and the event argument is not used.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPanel){
     	Report report = reportPanel.getReport();
     	 CellSelection cellSelection = reportPanel.getCellSelection();
        // Read before any removal, so the check below compares against the report's original size.
        int lastRow = report.getLastRow();
        // The loop counter only counts rowSpan passes; every pass removes the row at the
        // selection's start index.
        for (int i = cellSelection.getRow(); 
             i < cellSelection.getRow() + cellSelection.getRowSpan();i++) {
            // The debug line prints the same start row on every pass.
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
				txt1.append("toRemoveRow=").append(cellSelection.getRow());
 
				Log.logger.debug(txt1.toString());
            }
            report.removeRow(cellSelection.getRow());
        }
        // True only when the original report had a row after the removed block. With last row 9,
        // selection row 3 span 2 gives 5 < 10, so row 3 is selected again; selection row 8 span 2
        // gives 10 < 10, which fails.
        if ((cellSelection.getRow() + cellSelection.getRowSpan() < lastRow + 1)) {
               GridUtils.doSelectCell(reportPanel, cellSelection.getColumn(), 
                                                      cellSelection.getRow());
        } else if (cellSelection.getRow() > 0){
               // When the block reached the end of the report, the row above its start is
               // selected; at row 0 nothing is selected.
               GridUtils.doSelectCell(reportPanel, cellSelection.getColumn(), 
                                                      cellSelection.getRow() - 1);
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
