// Stand-in for the outside report engine's class com.fr.data.impl.DBMap.
package com.fr.data.impl;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class DBMap implements XMLable {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public void readXML(Element element) {}
    public void setDatabase(Database a0) {}
    public void writeXML(PrintWriter writer) {}
}
