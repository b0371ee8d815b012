// Stand-in for the outside report engine's class com.fr.report.WorkBook.
package com.fr.report;

import java.util.ArrayList;
import java.util.List;

public class WorkBook extends AbstractReport {
    private List names = new ArrayList();
    private List reports = new ArrayList();
    private int selectedIndex;

    public void addReport(String name, Report report) { addReport(reports.size(), name, report); }
    public void addReport(int index, String name, Report report) { reports.add(index, report); names.add(index, name); }
    public Report getReport(int index) { return (Report) reports.get(index); }
    public int getReportCount() { return reports.size(); }
    public String getReportName(int index) { return (String) names.get(index); }
    public int getSelectedIndex() { return selectedIndex; }
    public Report getSelectedReport() { return reports.isEmpty() ? null : (Report) reports.get(selectedIndex); }
    public void setSelectedIndex(int index) { selectedIndex = index; }
}
