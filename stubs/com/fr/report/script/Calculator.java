// Stand-in for the outside report engine's class com.fr.report.script.Calculator.
package com.fr.report.script;

import com.fr.report.Report;

public class Calculator {
    private Report currentReport;

    public Object eval(String a0) { return null; }
    public Object getCurrentCellElement() { return null; }
    public Report getCurrentReport() { return currentReport; }
    public void set(Object a0, Object a1) {}
    public void setCurrentReport(Report v) { currentReport = v; }
}
