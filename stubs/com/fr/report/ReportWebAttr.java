// Stand-in for the outside report engine's class com.fr.report.ReportWebAttr.
package com.fr.report;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ReportWebAttr implements XMLable {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
