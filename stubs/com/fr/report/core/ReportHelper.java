// Stand-in for the outside report engine's class com.fr.report.core.ReportHelper.
package com.fr.report.core;

import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ReportHelper {
    public static void clearFormulaResult(Object report) { if (!(report instanceof Report)) return; for (Iterator it = ((Report) report).cellIterator(); it.hasNext();) { Object v = ((CellElement) it.next()).getValue(); if (v instanceof Formula) ((Formula) v).setResult(null); } }
    public static String createNextFloatElementName(String prefix, Report report) { Set names = new HashSet(); for (int i = 0; i < report.getFloatElementCount(); i++) names.add(report.getFloatElement(i).getName()); int n = 1; while (names.contains(prefix + n)) n++; return prefix + n; }
    public static DynamicValueList getColumnWidthList(Report report) { return ((AbstractReport) report).columnWidthList_DEC; }
    public static DynamicValueList getRowHeightList(Report report) { return ((AbstractReport) report).rowHeightList_DEC; }
    public static Report removeSubReportToGenerate(Report report) { return report; }
}
