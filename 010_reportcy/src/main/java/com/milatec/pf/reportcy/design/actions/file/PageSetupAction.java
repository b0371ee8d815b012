/*
 * An undoable action that edits the page setup of a report pane's report through a dialog.
 * executeAction fills the dialog from the report, shows it and writes the changes back only on OK,
 * returning true in that case and false otherwise. update sets the enabled state through
 * ActionUtils.checkContainReportEnabled.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.page.FZPageSetupDialog;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PageSetupAction extends UndoableAction {
    private static final long serialVersionUID = 8320489742058093283L;

    public PageSetupAction(ReportPane reportPane) {
        setName(DesignInter.getLocText("M_File-Page_Setup") + "...");
        setMnemonic('u');
        setSmallIcon(DesignUtils.getIcon(
                "/images/file/pageSetup.png"));

        setReportPane(reportPane);
    }

    public PageSetupAction() {
        this(null);
    }

    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        // reportPane must not be null here, because getReport is called on it directly.
        Report report = reportPane.getReport();

        // The dialog is owned by the window that contains the report pane.
        FZPageSetupDialog pageSetupDialog =  FZPageSetupDialog.showFZWindow(SwingUtilities.getWindowAncestor(reportPane));
        pageSetupDialog.populate(report);
        pageSetupDialog.setVisible(true);

        int returnVal = pageSetupDialog.getReturnValue();
        // Any result other than OK leaves the report unchanged and returns false.
        if (returnVal == JOptionPane.OK_OPTION) {
            pageSetupDialog.update(report);
            return true;
        }

        return false;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
