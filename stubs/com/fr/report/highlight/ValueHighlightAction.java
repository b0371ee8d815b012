// Stand-in for the outside report engine's class com.fr.report.highlight.ValueHighlightAction.
package com.fr.report.highlight;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ValueHighlightAction implements HighlightAction {
    private Object value;

    public ValueHighlightAction() {}
    public ValueHighlightAction(Object value) { this.value = value; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getValue() { return value; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
