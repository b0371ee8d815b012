// Stand-in for the outside report engine's class com.fr.report.highlight.ColWidthHighlightAction.
package com.fr.report.highlight;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ColWidthHighlightAction implements HighlightAction {
    public ColWidthHighlightAction() {}
    public ColWidthHighlightAction(int a0) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getColumnWidth() { return null; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
