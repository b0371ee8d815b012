// Stand-in for the outside report engine's class com.fr.report.hyperlink.Hyperlink.
package com.fr.report.hyperlink;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public abstract class Hyperlink implements XMLable {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getFeatures() { return null; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
