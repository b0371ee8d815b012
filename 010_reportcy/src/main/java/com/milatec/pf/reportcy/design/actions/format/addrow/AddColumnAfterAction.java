/*
 * Menu action that inserts a column to the right of the current cell selection in a group report.
 * executeAction works only on a GroupReport. update disables the action when no pane or no group
 * report can be found, using either the action's own pane or the designer's current report frame.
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

public class AddColumnAfterAction extends UndoableAction
{

	private static final long serialVersionUID = 3890479507492553538L;

	public AddColumnAfterAction()
	{
		this(null);
	}

	public AddColumnAfterAction(ReportPane reportPane)
	{
		super();
		
		this.setName(DesignInter.getLocText("M_Format-Add_Column_After"));
		// The mnemonic is lowercase l, which keeps it distinct from the other column action's o.
		this.setMnemonic('l');
		this.setReportPane(reportPane);
	}
	
	/**
	 * Returns false and leaves the report unchanged when it is not a GroupReport.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPanel){
     	Report r = reportPanel.getReport();    
     	CellSelection cellSelection = reportPanel.getCellSelection();
     	if (!(r instanceof GroupReport)){
     		return false;
     	}
         GroupReport report = (GroupReport)r;    
        // The argument is the selection's last column. For example, column 2 with span 3 gives
        // addColumnAfter(4). The selection is not moved, because the new column lies to its right.
        report.addColumnAfter(cellSelection.getColumn() + cellSelection.getColumnSpan() - 1);
         return true;
     } 	    


    /**
     * Updates the status of the action.
     */
    public void update() {		
        // update never enables the action itself; it can only disable what this call leaves
        // enabled.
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
