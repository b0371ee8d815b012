// Stand-in for the outside report engine's class com.fr.report.painter.core.DSColumn.
package com.fr.report.painter.core;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class DSColumn implements XMLable {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
