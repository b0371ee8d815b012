/*
 * Inserts a column at getIndex() in the pane's report, then repaints the pane and both of its
 * scroll bars so the changed layout shows at once. The current selection is ignored, and the
 * action always returns true.
 */
package com.milatec.pf.reportcy.design.actions.other;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;

public class InsertColumnAction extends AbstractColumnRowAction {

    private static final long serialVersionUID = 1819539236855541530L;

    public InsertColumnAction() {
        this(null);
    }

    public InsertColumnAction(ReportPane cellScrollPane) {

        this.setReportPane(cellScrollPane);
        this.setName(DesignInter.getLocText("Other-Insert") + "...");
        this.setMnemonic('I');

    }

    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        final Report report = reportPane.getReport();
        report.insertColumn(getIndex());
        reportPane.getHorizontalScrollBar().repaint();
        reportPane.getVerticalScrollBar().repaint();
        reportPane.repaint();
        return true;
    }

}
