// Stand-in for the outside report engine's class com.fr.cell.JLinearReport.
package com.fr.cell;

import com.fr.report.WorkSheet;

public class JLinearReport extends ReportPane {
    public JLinearReport() {}
    public JLinearReport(WorkSheet a0, Grid a1) {}
}
