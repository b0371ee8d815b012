/*
 * Menu action that inserts a row below the current cell selection in a group report. For reports
 * whose type ReportTools gives as RSTATIC, it restyles the new row when that row falls within the
 * header data range: each cell there with an empty value gets the default summary head style.
 * update disables the action when no pane or group report is found.
 */
package com.milatec.pf.reportcy.design.actions.format.addrow;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.object.IS;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

public class AddRowAfterAction extends UndoableAction
{

	private static final long serialVersionUID = 7259338396067758916L;

	public AddRowAfterAction()
	{
		this(null);
	}

	public AddRowAfterAction(ReportPane reportPane)
	{
		super();
		this.setReportPane(reportPane);
		// The label is a fixed string, not a localized key.
		this.setName("在下面添加行(D)");
		this.setMnemonic('D');
	}
	
	
	/**
	 * Returns false and changes nothing when the report is not a GroupReport, and true otherwise.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPanel){
     	Report r = reportPanel.getReport();
     	CellSelection cellSelection = reportPanel.getCellSelection();
     	if (!(r instanceof GroupReport)){
     		return false;
     	}
         GroupReport report = (GroupReport)r;		
         // This is the index just past the selection, which the styling below treats as the new
         // row. For example, row 4 with span 2 calls addRowAfter(5), and row 6 is then checked.
         int currentRow = cellSelection.getRow() + cellSelection.getRowSpan();
         report.addRowAfter(cellSelection.getRow() + cellSelection.getRowSpan() - 1);
        
         
         // 将空行设置为SUMMARY_HEAD_STYLE
         String reportType = ReportTools.getReportType(report);

         // The type name is compared without regard to case; for other types, only the row is
         // inserted.
         if (reportType.equalsIgnoreCase("RSTATIC")) {
	         // Every column up to the report's column count is visited in the new row.
	         int realColumnCount = report.getColumnCount();
	         report.getPageHeaderRowCount();
	         // The header data range is read after the insertion, and both of its ends count as
	         // inside it.
	         int headerEndLine = report.getExistDataEndRowForHeander();
	         int headerBeginLine = report.getExistDataBeginRowForHeander();

    		// For example, with a header range of 2 to 7, a new row at 6 is styled, while one at 8
    		// is left as inserted.
    		if (currentRow >= headerBeginLine && currentRow <= headerEndLine) {
	             for (int i = 0; i < realColumnCount; i++) {
	                 // Cells are looked up by column, then row; positions with no cell element are
	                 // skipped, so no cells are created.
	                 CellElement cell = report.getCellElement(i, currentRow);
	                 if (cell != null) {
	                     Object obj = cell.getValue();
	                     // Only cells with a null value or an empty text get the style; cells that
	                     // hold a value keep their own style.
	                     if (obj == null || obj.toString().equals("")) {
	                         cell.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
	                     }
	                 }
	             }
	         }
         }
         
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
