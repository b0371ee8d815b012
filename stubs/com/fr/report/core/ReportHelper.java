// Stand-in for the outside report engine's class com.fr.report.core.ReportHelper.
package com.fr.report.core;

import com.fr.report.Report;

public class ReportHelper {
    public static void clearFormulaResult(Object a0) {}
    public static Object createNextFloatElementName(String a0, Report a1) { return null; }
    public static DynamicValueList getColumnWidthList(Report a0) { return null; }
    public static DynamicValueList getRowHeightList(Report a0) { return null; }
    public static Report removeSubReportToGenerate(Report report) { return report; }
}
