// Stand-in for the outside report engine's class com.fr.cell.JWorkSheet.
package com.fr.cell;

import com.fr.report.WorkSheet;

public class JWorkSheet extends ReportPane {
    public JWorkSheet() {}
    public JWorkSheet(WorkSheet a0) {}
    public JWorkSheet(WorkSheet a0, Grid a1) {}
    public void setColumnHeaderVisible(boolean a0) {}
    public void setRowHeaderVisible(boolean a0) {}
}
