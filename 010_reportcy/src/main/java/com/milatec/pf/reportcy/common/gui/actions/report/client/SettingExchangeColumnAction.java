/*
 * Opens a column display-order dialog for the report in the pane, working on the base report held
 * by the report's SimpleDetialRuntimeBean. actionPerformed goes from pane to report to
 * ReportParameterBean to runtime bean through ReportTools, and any null along that chain ends it
 * silently. showDialog hands the dialog a two-element context and passes the same array to
 * populate and later to update. On OK it writes the changes back, marks the pane's report data as
 * changed, re-queries through the preview display when one is set, and releases the dialog.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client;

import com.milatec.pf.reportcy.common.gui.dialog.SettingExchangeColumnDialog;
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
 * 列交换设置<br>
 */
public class SettingExchangeColumnAction extends UpdateAction {
    private static final long serialVersionUID = -4743493740123398182L;

    /**
     * This field is set only by the two-argument constructor. When it is null, OK still applies
     * the settings, but no re-query follows.
     */
    private IPreviewDisplay previewDisplay;

    public SettingExchangeColumnAction(ReportPane reportPane) {
        super();
        setReportPane(reportPane);
        setName("列显示顺序设置");
        setSmallIcon(DesignUtils.getIcon("/images/report/down.png"));
    }

    public SettingExchangeColumnAction(ReportPane reportPane, IPreviewDisplay pd) {
        this(reportPane);
        this.previewDisplay = pd;
    }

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
        // A null runtime bean here means no base report exists, so no dialog is opened.
        SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(reportParameterBean);
        if (null == sdrb) {
            return;
        }
        Report baseReport = sdrb.getRuntime_base_Report();
        showDialog(reportPane, baseReport);
    }

    private void showDialog(final ReportPane reportPane, final Report baseReport) {
        // The dialog is parented to the window that contains the pane. Its return value is read
        // right after show() returns.
        SettingExchangeColumnDialog loginDialog = SettingExchangeColumnDialog.showWindow(SwingUtilities.windowForComponent(reportPane));
        loginDialog.setParentReportPane(reportPane);
        // populate and update read this array by position: index 0 is the pane and index 1 is the
        // base report.
        Object[] eventContext = new Object[2];
        eventContext[0] = reportPane;
        eventContext[1] = baseReport;
        loginDialog.populate(eventContext);
        loginDialog.show();
        // Only OK applies the settings; any other value leaves the report
        // unchanged and skips everything below.
        if (loginDialog.getReturnValue() == JOptionPane.OK_OPTION) {
            loginDialog.update(eventContext);
            // The data-change mark is set after update, so the re-query below runs against the
            // updated settings.
            ReportTools.updateReportDataChange(reportPane, true);
            if (this.previewDisplay != null) {
                IFReportDisplay reportDisplay = this.previewDisplay.getReportDisplay();
                if (reportDisplay != null) {
                    // A ReportDisplayPanel gets doQueryWithProgress; any other IFReportDisplay
                    // gets plain doQuery.
                    if (reportDisplay instanceof ReportDisplayPanel) {
                        ((ReportDisplayPanel) reportDisplay).doQueryWithProgress();
                    } else {
                        reportDisplay.doQuery();
                    }
                }
            }
            // release is reached only on the OK path.
            loginDialog.release();
        }
    }
}
