// Stand-in for the outside report engine's class com.fr.report.highlight.RowHeightHighlightAction.
package com.fr.report.highlight;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public class RowHeightHighlightAction implements HighlightAction {
    private int rowHeight;

    public RowHeightHighlightAction() {}
    public RowHeightHighlightAction(int rowHeight) { this.rowHeight = rowHeight; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public int getRowHeight() { return rowHeight; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
