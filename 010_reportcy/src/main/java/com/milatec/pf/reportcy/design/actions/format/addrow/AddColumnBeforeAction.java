/*
 * Menu action that inserts a column to the left of the current cell selection in a group report
 * and then shifts the selection so it stays on the same cells. update uses the same enabling logic
 * as the other add-column action: it can only disable, when there is no pane or no group report.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.IS;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

public class AddColumnBeforeAction extends UndoableAction
{
	private static final long serialVersionUID = 7433527709471877616L;

	public AddColumnBeforeAction()
	{
		this(null);
	}

	public AddColumnBeforeAction(ReportPane reportPane)
	{
		super();
		
		this.setName(DesignInter.getLocText("M_Format-Add_Column_Before"));
		this.setReportPane(reportPane);
		// Here the mnemonic is set after the pane, unlike in the sibling actions; the order does
		// not matter for the result.
		this.setMnemonic('o');
	}
	
	
	/**
	 * Returns false and changes nothing when the report is not a GroupReport.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane){
     	Report r = reportPane.getReport();
     	CellSelection cellSelection = reportPane.getCellSelection();
     	if (!(r instanceof GroupReport)){
     		return false;
     	}
         GroupReport report = (GroupReport)r;
         
         // The new column goes in front of the selection's first column.
         report.addColumnBefore(cellSelection.getColumn());
         // keep the selection on the same cells, which moved one column right
         cellSelection.setEditColumn(cellSelection.getEditColumn() + 1);
         // Both the edit column and the start column move up by one, and the span stays the same.
         // A selection at column 2 with span 3 becomes column 3 with span 3.
         cellSelection.setColumn(cellSelection.getColumn() + 1);
        
         return true;
     } 	


    /**
     * Updates the status of the action.
     */
    public void update() {
    	// The checks below can only disable the action; enabling is left to this call.
    	ActionUtils.checkContainReportEnabled(this);
        ReportPane reportPane = null;
        // When IS.isOnlyRunInPF() is true, the pane held by this action is used; otherwise the
        // designer's current report frame supplies it.
        if(IS.isOnlyRunInPF()){
        	reportPane = super.getReportPane();
        }else{
	        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
	        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
	        if(reportFrame != null){
	        	reportPane = reportFrame.getReportPane();
	        }
        }
        if(reportPane == null){
        	this.setEnabled(false);
        	return;
        } 
        Report r = reportPane.getReport();
        if (r == null || !(r instanceof GroupReport)){
        	this.setEnabled(false);
        	return;
        }           
    }    
}
