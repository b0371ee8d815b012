// Stand-in for the outside report engine's class com.fr.cell.GridRow.
package com.fr.cell;

import javax.swing.JComponent;

public class GridRow extends JComponent {
    private ReportPane reportPane;

    public ReportPane getReportPane() { return reportPane; }
    public void setReportPane(ReportPane v) { reportPane = v; }
}
