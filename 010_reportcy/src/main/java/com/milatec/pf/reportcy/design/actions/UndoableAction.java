/*
 * Turns an action event into an edit on the current report pane: a subclass performs the edit in
 * executeAction and returns whether anything changed, and only then is the change broadcast and
 * recorded for undo.
 */
package com.milatec.pf.reportcy.design.actions;

import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.SwingUtilities;

public abstract class UndoableAction extends ReportAction
{
    /**
     * 撤销动作
     *
     * @param evt EventObject
     * @param pane ReportPane
     * @return boolean
     */
    public abstract boolean executeAction(EventObject evt, ReportPane pane);


    /**
     * 响应事件
     *
     * @param evt ActionEvent
     */
    public void actionPerformed(ActionEvent evt) {
        executeUndoAction(evt);
    }

    /**
     * 具体撤销实现
     */
    protected void executeUndoAction(EventObject evt) {
        final ReportPane reportPane = getReportPane();

        // Without a pane nothing runs and focus is not requested.
        if(reportPane == null)
            return;

        boolean executeValue = executeAction(evt, reportPane);
        if(executeValue) {
            reportPane.fireReportDataChanged();
            reportPane.undoRecord();
        }
        // Focus returns to the pane after the current event is handled, whether or not the edit
        // changed anything.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                reportPane.requestFocus();
            }
        });
    }
}
