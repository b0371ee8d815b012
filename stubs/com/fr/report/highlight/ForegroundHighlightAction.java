// Stand-in for the outside report engine's class com.fr.report.highlight.ForegroundHighlightAction.
package com.fr.report.highlight;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ForegroundHighlightAction implements HighlightAction {
    public ForegroundHighlightAction() {}
    public ForegroundHighlightAction(Object a0, int a1) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getForegroundColor() { return null; }
    public Object getScope() { return null; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
