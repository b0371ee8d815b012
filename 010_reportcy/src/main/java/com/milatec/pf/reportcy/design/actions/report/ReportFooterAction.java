/*
 * Opens an HFSettingDialog, created with false as its second argument and filled from the pane's
 * report. On OK the action's result is whatever the dialog's update() returns. A private helper
 * clones the footer of a given type into a Hashtable keyed by that type; executeAction does not
 * call it.
 */
package com.milatec.pf.reportcy.design.actions.report;

import com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter.HFSettingDialog;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;
import java.util.Hashtable;
import javax.swing.JOptionPane;

public class ReportFooterAction extends UndoableAction {

    private static final long serialVersionUID = 7517291632867214444L;

    public ReportFooterAction() {
        this(null);
    }

    public ReportFooterAction(ReportPane cellScrollPane) {

        this.setReportPane(cellScrollPane);
        this.setName(DesignInter
                .getLocText("M_Report-Report_Footer") + "...");
        this.setMnemonic('F');
        this.setSmallIcon(DesignUtils.getIcon("/images/report/footer.png"));

    }

    /**
     * Opens the header/footer settings dialog for this report. On confirm (OK), the
     * result of update() is returned, so the action succeeds only if update() returns true.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();

        // The owner window comes from the action's own bound pane, not from the reportPane
        // argument.
        HFSettingDialog footerEditDialog = HFSettingDialog.showWindow(
                BuildPanelTools.getWindowAncestor(this.getReportPane()), false);
        footerEditDialog.populate(report);
        footerEditDialog.setVisible(true);
        // 如果按下确定按钮，返回更新的结果
        int returnVal = footerEditDialog.getReturnValue();
        if (returnVal == JOptionPane.OK_OPTION) {
            return footerEditDialog.update();
        } else {
            return false;
        }

    }

    /**
     * 如果报表存在该类型的页脚，将其克隆后放到 Hashtable 里.
     */
    private void cloneReportHFHashtable(Hashtable reportHFHash, Report report, int reportHFType) {
        // Types with no footer are skipped, so the table receives only footers that exist.
        if (report.getFooter(reportHFType) != null) {
            try {
                // The key is the boxed type number. If cloning fails, the error is logged and that
                // type is left out, while the other entries stay as they are.
                reportHFHash.put(new Integer(reportHFType), report.getFooter(reportHFType)
                        .clone());
            } catch (Exception exp) {
                Log.logger.error("", exp);
            }

        }
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
