/*
 * Edits the attributes of a GroupReport. executeAction returns false when there is no pane or the
 * report is not a GroupReport. Otherwise it fills the dialog from the group report, and on OK the
 * dialog writes into it. update() first applies checkContainReportEnabled, then disables the
 * action when no report frame is open or its report is not a GroupReport.
 */
package com.milatec.pf.reportcy.design.actions.report;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.dialog.GroupReportAttrDialog;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class GroupReportAttrAction extends UndoableAction {

    private static final long serialVersionUID = 2775428639190409849L;

    public GroupReportAttrAction() {
        this.setName(Inter
                .getLocText("M_Report-GroupReport_Attributes") + "...");
        this.setMnemonic('G');
    }

    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        if ((reportPane == null)) {
            return false;
        }
        Report report = reportPane.getReport();
        // Other report types have no group attributes for this dialog.
        if (!(report instanceof GroupReport)) {
            return false;
        }
        GroupReport groupReport = (GroupReport) report;
        GroupReportAttrDialog groupReportAttrDialog = GroupReportAttrDialog
                .showWindow(DesignerContext.getDesignerFrame());
        groupReportAttrDialog.populate(groupReport);
        groupReportAttrDialog.setVisible(true);

        int returnValue = groupReportAttrDialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // The dialog writes its values straight into groupReport, and only on OK.
            groupReportAttrDialog.update(groupReport);

            return true;
        }
        return false;

    }

    /**
     * This method can only disable the action after checkContainReportEnabled has run; it never
     * enables it itself.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        final DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper
                .getReportFrame(designerFrame);

        if (reportFrame == null) {
            this.setEnabled(false);
            return;
        }

        ReportPane reportPane = reportFrame.getReportPane();

        Report report = reportPane.getReport();
        // For a GroupReport the enabled state from checkContainReportEnabled is left as it is.
        if (!(report instanceof GroupReport)) {
            this.setEnabled(false);
        }

    }

}
