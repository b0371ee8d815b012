// Stand-in for the outside report engine's class com.fr.report.highlight.ValueHighlightAction.
package com.fr.report.highlight;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ValueHighlightAction implements HighlightAction {
    public ValueHighlightAction() {}
    public ValueHighlightAction(Object a0) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getValue() { return null; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
