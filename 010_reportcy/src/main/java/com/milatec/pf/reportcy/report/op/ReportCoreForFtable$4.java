/*
 * Closes the export-and-header pane: sets its close flag through setClose(true), then hides and
 * disposes it, so the flag is already set before disposal.
 */
package com.milatec.pf.reportcy.report.op;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportCoreForFtable$4 implements ActionListener {

    private final ReportCoreForFtable.ExportAndHeaderSetPane pane;

    ReportCoreForFtable$4(ReportCoreForFtable.ExportAndHeaderSetPane pane) {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        pane.setClose(true);
        pane.setVisible(false);
        pane.dispose();
    }
}
