// Stand-in for the outside report engine's class com.fr.cell.JWorkSheet.
package com.fr.cell;

import com.fr.report.Report;
import com.fr.report.WorkSheet;

public class JWorkSheet extends ReportPane {
    public JWorkSheet() {}
    public JWorkSheet(WorkSheet sheet) { setReport(sheet); }
    public JWorkSheet(WorkSheet sheet, Grid grid) { super(grid); setReport(sheet); }
    public Report getReport() { return super.getReport(); }
}
