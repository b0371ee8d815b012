// Stand-in for the outside report engine's class com.fr.report.render.DefaultFunctionRender.
package com.fr.report.render;

import java.io.PrintWriter;
import java.util.Map;
import org.w3c.dom.Element;

public class DefaultFunctionRender implements FunctionRender {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public String getExpression(Map a0) { return null; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
