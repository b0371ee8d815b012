/*
 * Edits the report's GUI attributes. The dialog is owned by the window of the action's bound pane
 * and filled from the report of the pane passed in. On OK the dialog writes back into that report
 * and the action returns true; otherwise it returns false. update() uses
 * checkContainReportEnabled.
 */
package com.milatec.pf.reportcy.design.actions.report;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.dialog.ReportGUIAttrDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class ReportGUIAttrAction extends UndoableAction {
	
	private static final long serialVersionUID = -2330997345056790115L;

	public ReportGUIAttrAction(){
		this(null);
	}
	
	public ReportGUIAttrAction(ReportPane cellScrollPane) {
		
        // The no-argument constructor passes null here, so the bound pane used to find the dialog
        // owner stays null unless it is set elsewhere.
        this.setReportPane(cellScrollPane);
        this.setName(DesignInter.getLocText("M_Report-Report_GUI_Attributes")
                + "...");
        this.setMnemonic('G');		
	}
	
	public boolean executeAction(EventObject evt, ReportPane reportPanel) {
		Report report = reportPanel.getReport();
        ReportGUIAttrDialog reportGUIAttrDialog = ReportGUIAttrDialog.showWindow(BuildPanelTools
                .getWindowAncestor(getReportPane()));
		reportGUIAttrDialog.populate(report);
		reportGUIAttrDialog.setVisible(true);

		int returnValue = reportGUIAttrDialog.getReturnValue();
		// Settings are written back into the report only when the dialog returns OK.
		if (returnValue == JOptionPane.OK_OPTION) {
			reportGUIAttrDialog.update(report);	
			return true;
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
