// Stand-in for the outside report engine's class com.fr.report.highlight.ColWidthHighlightAction.
package com.fr.report.highlight;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ColWidthHighlightAction implements HighlightAction {
    private int columnWidth;

    public ColWidthHighlightAction() {}
    public ColWidthHighlightAction(int columnWidth) { this.columnWidth = columnWidth; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public int getColumnWidth() { return columnWidth; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
