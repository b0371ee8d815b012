/*
 * Inserts a row at getIndex() in the pane's report; no repaint is requested here, unlike
 * InsertColumnAction.
 */
package com.milatec.pf.reportcy.design.actions.other;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;

public class InsertRowAction extends AbstractColumnRowAction {

    private static final long serialVersionUID = -4784660907293434219L;

    public InsertRowAction() {
        this(null);
    }

    public InsertRowAction(ReportPane cellScrollPane) {

        this.setReportPane(cellScrollPane);
        this
                .setName(DesignInter.getLocText("Other-Insert") +
                        "...");
        this.setMnemonic('I');

    }

    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        // Without a report the action does nothing, yet it still returns true.
        if (report != null) {
            report.insertRow(getIndex());
        }
        return true;
    }

}
