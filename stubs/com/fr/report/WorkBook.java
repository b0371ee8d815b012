// Stand-in for the outside report engine's class com.fr.report.WorkBook.
package com.fr.report;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class WorkBook implements XMLable {
    public void addReport(String a0, WorkSheet a1) {}
    public void addReport(int a0, String a1, Report a2) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Report getReport(int a0) { return null; }
    public int getReportCount() { return 0; }
    public Object getSelectedIndex() { return null; }
    public Report getSelectedReport() { return null; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
