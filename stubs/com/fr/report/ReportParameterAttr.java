// Stand-in for the outside report engine's class com.fr.report.ReportParameterAttr.
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.report.parameter.Parameter;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ReportParameterAttr implements XMLable {
    public void addParameter(XMLable a0) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Parameter getParameter(String a0) { return null; }
    public int getParameterCount() { return 0; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
