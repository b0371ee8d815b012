// Stand-in for the outside report engine's class com.fr.report.WorkBook.
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.NameSpace;
import java.io.PrintWriter;
import java.util.Iterator;
import org.w3c.dom.Element;

public class WorkBook implements Report {
    private NameSpace nameSpace;
    private String paginateScript;
    private ReportSettings reportSettings;
    private XMLable xMLable;
    private boolean autoRecalculate;

    public void addCellElement(CellElement a0) {}
    public void addCellElement(CellElement a0, boolean a1) {}
    public void addReport(String a0, WorkSheet a1) {}
    public void addReport(int a0, String a1, Report a2) {}
    public void bringFloatElementForward(FloatElement a0) {}
    public void bringFloatElementToFront(FloatElement a0) {}
    public Iterator cellIterator() { return null; }
    public void clearAllTableData() {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Report execute() { return null; }
    public Iterator generateReportPageIterator() { return null; }
    public CellElement getCellElement(int a0, int a1) { return null; }
    public CellElement[] getColumn(int a0) { return null; }
    public int getColumnCount() { return 0; }
    public double getColumnWidth(int a0) { return 0; }
    public FloatElement getFloatElement(int a0) { return null; }
    public int getFloatElementCount() { return 0; }
    public ReportHF getFooter(int a0) { return null; }
    public Parameter[] getFormulaParameters() { return null; }
    public ReportHF getHeader(int a0) { return null; }
    public int getLastColumn() { return 0; }
    public int getLastRow() { return 0; }
    public NameSpace getNameSpace() { return nameSpace; }
    public String getPaginateScript() { return paginateScript; }
    public Parameter[] getParameters() { return null; }
    public Report getReport(Object a0) { return null; }
    public int getReportCount() { return 0; }
    public ReportGUIAttr getReportGUIAttr() { return null; }
    public ReportParameterAttr getReportParameterAttr() { return null; }
    public ReportSettings getReportSettings() { return reportSettings; }
    public CellElement[] getRow(int a0) { return null; }
    public int getRowCount() { return 0; }
    public double getRowHeight(int a0) { return 0; }
    public Object getSelectedIndex() { return null; }
    public Report getSelectedReport() { return null; }
    public TableData getTableData(String a0) { return null; }
    public Iterator getTableDataNameIterator() { return null; }
    public XMLable getXMLable() { return xMLable; }
    public void insertColumn(int a0) {}
    public void insertRow(int a0) {}
    public Iterator intersect(int a0, int a1, int a2, int a3) { return null; }
    public boolean isAutoRecalculate() { return autoRecalculate; }
    public void merge(int a0, int a1, int a2, int a3) {}
    public void print() {}
    public void putTableData(String a0, TableData a1) {}
    public void readXML(Element element) {}
    public void removeAllCellElements() {}
    public void removeCellElement(CellElement a0) {}
    public void removeColumn(int a0) {}
    public void removeColumnRange(int a0, int a1) {}
    public void removeRow(int a0) {}
    public void removeRowRange(int a0, int a1) {}
    public void removeTableData(String a0) {}
    public void renameTableData(String a0, String a1) {}
    public void sendFloatElementBackward(FloatElement a0) {}
    public void sendFloatElementToBack(FloatElement a0) {}
    public void setAutoRecalculate(boolean v) { autoRecalculate = v; }
    public void setColumnWidth(int a0, double a1) {}
    public void setFooter(int a0, ReportHF a1) {}
    public void setHeader(int a0, ReportHF a1) {}
    public void setNameSpace(NameSpace v) { nameSpace = v; }
    public void setPaginateScript(String v) { paginateScript = v; }
    public void setReportSettings(ReportSettings v) { reportSettings = v; }
    public void setRowHeight(int a0, double a1) {}
    public void setXMLable(XMLable v) { xMLable = v; }
    public void writeXML(PrintWriter writer) {}
}
