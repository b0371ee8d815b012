// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.HFElement.
package com.fr.report.core.headerfooter;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public abstract class HFElement implements XMLable {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
