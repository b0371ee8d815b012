/*
 * Edits a report's pagination script in a ScriptDialog owned by the designer frame. For a
 * WorkBook, the selected report is edited instead of the workbook. On OK the dialog's script is
 * stored only if the target is an AbstractReport, yet true is returned either way.
 */
package com.milatec.pf.reportcy.design.actions.report;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.dialog.ScriptDialog;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class PaginateScriptAction extends UndoableAction {

	private static final long serialVersionUID = -3773065140328892740L;

	public PaginateScriptAction() {
		this.setName(Inter.getLocText("M_Report-Execute_Script") + "...");
		this.setMnemonic('P');
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane){
		if(reportPane == null){
			return false;
		}
		Report report = reportPane.getReport();
		if(report instanceof WorkBook){
			// A workbook holds several reports; the script belongs to the one currently selected.
			report = ((WorkBook)report).getSelectedReport();
		}
		
		ScriptDialog scriptDialog = ScriptDialog.showWindow(DesignerContext.getDesignerFrame());
		// The dialog gets both the target report and its current script.
		scriptDialog.populate(report, report.getPaginateScript());
		scriptDialog.setVisible(true);
		
		int returnValue = scriptDialog.getReturnValue();
		if(returnValue == JOptionPane.OK_OPTION){
			String executeScript = scriptDialog.update();
			// For any other report type, the edited script is dropped.
			if(report instanceof AbstractReport){
				report.setPaginateScript(executeScript);
			}
			return true;
		}
		
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

}
