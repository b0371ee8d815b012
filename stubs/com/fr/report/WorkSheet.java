// Stand-in for the outside report engine's class com.fr.report.WorkSheet.
package com.fr.report;

import java.util.Iterator;

public class WorkSheet extends AbstractReport {
    public Object getCellValue(int a0, int a1) { return null; }
    public ReportWebAttr getReportWebAttr() { return null; }
    public Iterator intersect(int a0, int a1, int a2, int a3) { return null; }
}
