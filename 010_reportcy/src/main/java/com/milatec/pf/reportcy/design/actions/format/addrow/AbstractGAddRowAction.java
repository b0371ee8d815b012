/*
 * Base for actions that insert one kind of row band into a group report. executeAction checks that
 * the pane's report is a GroupReport and hands it to the subclass's addCellElementRow, while
 * update turns the action off when no group report is open.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.object.IS;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.Icon;

/**
 * Action superclass that adds a row to a group report.
 *
 */
public abstract class AbstractGAddRowAction extends UndoableAction { 
	
	/**
	 * Returns false without changing anything for other report types, and true once the subclass
	 * hook has run.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane){
     	Report r = reportPane.getReport();
     	if (!(r instanceof GroupReport)){
     		return false;
     	}
        GroupReport report = (GroupReport)r;
         this.addCellElementRow(report);
         return true;
     } 	
	
     /**
      * Each subclass picks which band to add; it is only called with a GroupReport.
      */
     public abstract void addCellElementRow(GroupReport report)  ;


	/**
	 * No icon for any subclass unless a subclass overrides this.
	 */
	public Icon getSmallIcon() {
		return null;
	}
	
    public void update() {
        // update never enables the action itself; the checks below can only disable what this call
        // leaves enabled.
        ActionUtils.checkContainReportEnabled(this);
        ReportPane reportPane = null;
        // When IS.isOnlyRunInPF() is true, the pane held by this action is used; otherwise it is
        // the pane of the designer's current report frame, if there is one.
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
        // A missing report or one that is not a GroupReport disables the action.
        if (r == null || !(r instanceof GroupReport)){
        	this.setEnabled(false);
        	return;
        }     
    }	
	
}
