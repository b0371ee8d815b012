// Stand-in for the outside report engine's class com.fr.report.WorkSheet.
package com.fr.report;

public class WorkSheet extends AbstractReport {
    public Object getCellValue(int a0, int a1) { return null; }
    public ReportWebAttr getReportWebAttr() { return null; }
}
