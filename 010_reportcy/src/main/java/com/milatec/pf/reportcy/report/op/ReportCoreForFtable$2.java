/*
 * Reacts to an action by turning on Excel export for the pane's report when the export control is
 * selected; an unselected control changes nothing.
 */
package com.milatec.pf.reportcy.report.op;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportCoreForFtable$2 implements ActionListener {

    private final ReportCoreForFtable.ExportAndHeaderSetPane pane;

    ReportCoreForFtable$2(ReportCoreForFtable.ExportAndHeaderSetPane pane) {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        if (pane.export.isSelected()) {
            pane.ftableReport.setSupportExportToExcel(true);
        }
    }
}
