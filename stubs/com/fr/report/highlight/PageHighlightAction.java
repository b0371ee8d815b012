// Stand-in for the outside report engine's class com.fr.report.highlight.PageHighlightAction.
package com.fr.report.highlight;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public class PageHighlightAction implements HighlightAction {
    public PageHighlightAction() {}
    public PageHighlightAction(int a0) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getPage() { return null; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
