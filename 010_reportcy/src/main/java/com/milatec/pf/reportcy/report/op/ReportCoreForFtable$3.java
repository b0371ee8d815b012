/*
 * Reacts to an action by calling setShowHeaderOneOrEveryRow(false) on the pane's report when the
 * header control is selected; when it is unselected the report keeps its current setting.
 */
package com.milatec.pf.reportcy.report.op;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportCoreForFtable$3 implements ActionListener {

    private final ReportCoreForFtable.ExportAndHeaderSetPane pane;

    ReportCoreForFtable$3(ReportCoreForFtable.ExportAndHeaderSetPane pane) {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        if (pane.header.isSelected()) {
            pane.ftableReport.setShowHeaderOneOrEveryRow(false);
        }
    }
}
