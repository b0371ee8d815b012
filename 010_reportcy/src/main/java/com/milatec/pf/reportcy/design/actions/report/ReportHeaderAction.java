/*
 * Undoable report action that edits a report's page header through the header/footer settings
 * dialog. The constructor stores the target pane and sets the action's localized name, mnemonic
 * and icon. executeAction parents the dialog to the window of the stored pane, fills the dialog
 * from the report of the pane it is given, and shows it. It returns the dialog's update result
 * only when the dialog closed with OK. update() hands the enabled state to the ActionUtils report
 * check.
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

/**
 * 报表,页头页尾单元格设置,设置报表的页头
 */
public class ReportHeaderAction extends UndoableAction {

    private static final long serialVersionUID = 266726900639118184L;

    public ReportHeaderAction() {
        this(null);
    }

    public ReportHeaderAction(ReportPane reportPane) {
        // 设置要执行的报表
        setReportPane(reportPane);
        setName(DesignInter.getLocText("M_Report-Report_Header") + "...");
        setMnemonic('H');
        setSmallIcon(DesignUtils.getIcon("/images/report/header.png"));
    }

    /**
     * 打开页头页尾设置对话框,确认后更新报表的页头
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        // The owner window comes from the stored pane, while the report data below comes from the
        // reportPane argument, so the two panes need not be the same.
        HFSettingDialog headerEditDialog = HFSettingDialog.showWindow(BuildPanelTools.getWindowAncestor(getReportPane()), true);
        headerEditDialog.populate(report);
        headerEditDialog.setVisible(true);
        int returnVal = headerEditDialog.getReturnValue();
        // 0 表示对话框以确定关闭
        if (returnVal == JOptionPane.OK_OPTION) {
            return headerEditDialog.update();
        } else {
            // Cancel or any other close skips update(), so the dialog's edits are not applied and
            // the action returns false.
            return false;
        }
    }

    private void cloneReportHFHashtable(Hashtable reportHFHash, Report report,
                                        int reportHFType) {
        if (report.getHeader(reportHFType) != null) {
            try {
                reportHFHash.put(new Integer(reportHFType), report
                        .getHeader(reportHFType).clone());
            } catch (Exception exp) {
                Log.logger.error("", exp);
            }
        }
    }

    /**
     * 更新动作的状态
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
