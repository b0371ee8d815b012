// Stand-in for the outside report engine's class com.fr.report.parameter.AbstractParameter.
package com.fr.report.parameter;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public abstract class AbstractParameter implements Parameter {
    private int type;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public int getType() { return type; }
    public void readXML(Element element) {}
    public void setType(int v) { type = v; }
    public void writeXML(PrintWriter writer) {}
}
