/*
 * Carries out a retro (trace-back) event by opening a report dialog for the event's target report.
 * retroPerformed checks for a null event and passes the event's parameters, report ID, title and
 * parent to showHyperlinkDialog. That method puts the dialog in query mode 3 with parameter
 * auto-matching and runs the query later on the event thread.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.report.op.RetroEvent;
import com.milatec.pf.reportcy.report.op.RetroListener;
import com.milatec.pf.reportcy.report.ui.dialog.ReportDialog;

import java.awt.Cursor;
import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

public class DefaultRetroListenerImpl implements RetroListener {

    public void showHyperlinkDialog(List parameterList, String reportID, String title, Window parent) {
        // A null parent falls back to the application's main frame.
        Window dialogParent = parent == null ? MessageBox.getMainFrame() : parent;

        final ReportDialog reportDialog = ReportDialog.showWindow(dialogParent, parameterList, reportID);
        reportDialog.setTitle(title);
        // 设置为追溯模式..
        reportDialog.setQueryMode(3);
        // 自动匹配参数..
        reportDialog.setAutoMatchParametersByHyperling(true);

        reportDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The query runs later on the event dispatch thread while the wait cursor shows. If the
        // dialog is modal, this happens while show() below is blocking. The cursor is reset once
        // the query returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                reportDialog.doQuery();
                reportDialog.setVisible(true);
                reportDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        reportDialog.show();
    }

    public void retroPerformed(RetroEvent retroEvent) {
        // 查询追溯目标
        if (retroEvent == null) {
            MessageBox.showMessageDialog("对不起,传人的追溯封装对象retroEvent为null.追溯动作中止.");
            return;
        }

        showHyperlinkDialog(retroEvent.getParameterList(),
                retroEvent.getTargetReportID(),
                retroEvent.getDialogTitle(),
                retroEvent.getParent());
    }

}
