/*
 * Opens the column hide/show settings dialog (ReportSettingDialog) for the report in the pane,
 * using the base report taken from the report's SimpleDetialRuntimeBean. actionPerformed reaches
 * that bean through ReportTools, going from the report to its ReportParameterBean. A null pane,
 * report or bean ends the action before any dialog appears. The dialog is populated from a context
 * array of pane then base report, and after OK the same array is passed to update. The report data
 * is then marked as changed, and the display held by pd, if any, re-runs its query.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client;

import com.milatec.pf.reportcy.common.gui.dialog.ReportSettingDialog;
import com.milatec.pf.reportcy.common.ifun.ui.IFReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 列隐藏显示设置<br>
 */

public class SettingReportForClientAction extends UpdateAction {
    private static final long serialVersionUID = 9165954867767547542L;
    /**
     * This field is null unless the two-argument constructor was used. In that case confirmed
     * settings are applied without a re-query.
     */
    private IPreviewDisplay pd;

    public SettingReportForClientAction(ReportPane reportPane) {
        super();
        setReportPane(reportPane);
        setName("列隐藏显示设置");
        setSmallIcon(DesignUtils.getIcon("/images/report/down.png"));
    }

    public SettingReportForClientAction(ReportPane reportPane, IPreviewDisplay pd) {
        this(reportPane);
        this.pd = pd;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return;
        }
        Report report = reportPane.getReport();
        if (report == null) {
            return;
        }
        ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(report);
        // The base report the dialog edits comes from this bean, so the action ends here when it
        // is null.
        SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(reportParameterBean);
        if (null == sdrb) {
            return;
        }
        Report baseReport = sdrb.getRuntime_base_Report();
        this.showDialog(reportPane, baseReport);
    }

    private void showDialog(final ReportPane reportPane, final Report baseReport) {
        // showWindow is given the window that contains the pane as the dialog's owner.
        ReportSettingDialog reportSettingDialog = ReportSettingDialog.showWindow(SwingUtilities.windowForComponent(reportPane));
        reportSettingDialog.setParentReportPane(reportPane);
        // The order matters: populate and update treat element 0 as the pane and element 1 as the
        // base report.
        Object[] eventContext = new Object[2];
        eventContext[0] = reportPane;
        eventContext[1] = baseReport;
        reportSettingDialog.populate(eventContext);
        reportSettingDialog.show();
        // OK confirms the dialog; any other value discards the changes and
        // nothing below runs.
        if (reportSettingDialog.getReturnValue() == JOptionPane.OK_OPTION) {
            reportSettingDialog.update(eventContext);
            // The pane's report data is marked changed before the re-query starts.
            ReportTools.updateReportDataChange(reportPane, true);
            if (this.pd != null) {
                IFReportDisplay reportDisplay = this.pd.getReportDisplay();
                if (reportDisplay != null) {
                    // A ReportDisplayPanel re-queries through doQueryWithProgress; other displays
                    // use doQuery.
                    if (reportDisplay instanceof ReportDisplayPanel) {
                        ((ReportDisplayPanel) reportDisplay).doQueryWithProgress();
                    } else {
                        reportDisplay.doQuery();
                    }
                }
            }
            // The dialog is released only after OK.
            reportSettingDialog.release();
        }
    }
}
