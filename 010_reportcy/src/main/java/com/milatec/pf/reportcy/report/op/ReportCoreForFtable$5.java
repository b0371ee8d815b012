/*
 * Hides and disposes the export-and-header pane without calling setClose, unlike the listener in
 * ReportCoreForFtable$4.
 */
package com.milatec.pf.reportcy.report.op;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportCoreForFtable$5 implements ActionListener {

    private final ReportCoreForFtable.ExportAndHeaderSetPane pane;

    ReportCoreForFtable$5(ReportCoreForFtable.ExportAndHeaderSetPane pane) {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        pane.setVisible(false);
        pane.dispose();
    }
}
