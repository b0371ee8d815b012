// Stand-in for the outside report engine's class com.fr.report.highlight.RowHeightHighlightAction.
package com.fr.report.highlight;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public class RowHeightHighlightAction implements HighlightAction {
    public RowHeightHighlightAction() {}
    public RowHeightHighlightAction(int a0) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getRowHeight() { return null; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
