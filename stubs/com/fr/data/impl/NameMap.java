// Stand-in for the outside report engine's class com.fr.data.impl.NameMap.
package com.fr.data.impl;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class NameMap implements XMLable {
    public NameMap() {}
    public NameMap(String a0) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public String getName() { return null; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
