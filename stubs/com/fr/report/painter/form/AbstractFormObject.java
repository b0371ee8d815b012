// Stand-in for the outside report engine's class com.fr.report.painter.form.AbstractFormObject.
package com.fr.report.painter.form;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public abstract class AbstractFormObject implements XMLable {
    private String name;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public String getName() { return name; }
    public void readXML(Element a0) {}
    public void setName(String v) { name = v; }
    public void writeXML(PrintWriter a0) {}
}
