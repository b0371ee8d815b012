// Stand-in for the outside report engine's class com.fr.cell.JLinearReport.
package com.fr.cell;

import com.fr.report.Report;

public class JLinearReport extends ReportPane {
    public JLinearReport() {}
    public JLinearReport(Report report, Grid grid) { super(grid); setReport(report); }
}
