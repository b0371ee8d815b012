// Stand-in for the outside report engine's class com.fr.report.highlight.PageHighlightAction.
package com.fr.report.highlight;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public class PageHighlightAction implements HighlightAction {
    private int page;

    public PageHighlightAction() {}
    public PageHighlightAction(int page) { this.page = page; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public int getPage() { return page; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
