// Stand-in for the outside report engine's class com.fr.report.script.Calculator.
package com.fr.report.script;

import com.fr.report.CellElement;
import com.fr.report.Report;
import java.util.HashMap;
import java.util.Map;

public class Calculator {
    private Map variables = new HashMap();
    private Report currentReport;
    private CellElement currentCellElement;

    /**
     * This stub computes nothing, unlike the engine's calculator, which evaluates formulas: eval
     * returns only what set stored under the trimmed text, so eval(" x ") finds set("x", v), while
     * "1+1" gives null unless that exact text was stored.
     */
    public Object eval(String expression) { return variables.get(expression == null ? null : expression.trim()); }
    public CellElement getCurrentCellElement() { return currentCellElement; }
    public void setCurrentCellElement(CellElement v) { currentCellElement = v; }
    public Report getCurrentReport() { return currentReport; }
    public void set(String name, Object value) { variables.put(name, value); }
    public void setCurrentReport(Report v) { currentReport = v; }
}
