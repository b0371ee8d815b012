/*
 * Edits the report background through a dialog. It loads the settings from the report of the pane
 * passed in, and on OK writes them back into that report. update() sets the enabled state through
 * checkContainReportEnabled.
 */
package com.milatec.pf.reportcy.design.actions.report;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.dialog.ReportBackgroundDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class ReportBackgroundAction extends UndoableAction{

	private static final long serialVersionUID = -9185729950075461622L;

	public ReportBackgroundAction() {
        this(null);
	}

	public ReportBackgroundAction(ReportPane cellScrollPane) {

        this.setReportPane(cellScrollPane);
        this.setName(DesignInter.getLocText("M_Report-Report_Background")
                + "...");
        this.setMnemonic('B');
        this.setSmallIcon(DesignUtils.getIcon("/images/m_format/background.png"));		

	}
	
	public boolean executeAction(EventObject evt, ReportPane reportPanel) {
		// The dialog's owner comes from the action's own bound pane, while the data comes from the
		// reportPanel argument; these two can be different panes.
		ReportBackgroundDialog reportBackgroundDialog = ReportBackgroundDialog.showWindow(BuildPanelTools
                .getWindowAncestor(getReportPane()));
		reportBackgroundDialog.populate(reportPanel.getReport());
		reportBackgroundDialog.setVisible(true);		
		
		int returnVal = reportBackgroundDialog.getReturnValue();
		// Only OK copies the dialog's background settings back into the report.
		if(returnVal == JOptionPane.OK_OPTION){
			reportBackgroundDialog.update(reportPanel.getReport());
			return true;
		}
		return false;
	}
	
	public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
