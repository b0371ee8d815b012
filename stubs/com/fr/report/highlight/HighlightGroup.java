// Stand-in for the outside report engine's class com.fr.report.highlight.HighlightGroup.
package com.fr.report.highlight;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

public class HighlightGroup implements XMLable {
    private List highlightList = new ArrayList();

    public void addHighlight(Highlight a0) { highlightList.add(a0); }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Highlight getHighlight(int a0) { return (Highlight) highlightList.get(a0); }
    public void readXML(Element element) {}
    /**
     * Always 0 here, even after addHighlight; the real class counts highlights.
     */
    public int size() { return 0; }
    public void writeXML(PrintWriter writer) {}
}
