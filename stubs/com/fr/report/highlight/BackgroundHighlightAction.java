// Stand-in for the outside report engine's class com.fr.report.highlight.BackgroundHighlightAction.
package com.fr.report.highlight;

import com.fr.base.background.Background;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class BackgroundHighlightAction implements HighlightAction {
    private Background background;

    public BackgroundHighlightAction() {}
    public BackgroundHighlightAction(Object a0, int a1) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Background getBackground() { return background; }
    public Object getScope() { return null; }
    public void readXML(Element element) {}
    public void setBackground(Background v) { background = v; }
    public void writeXML(PrintWriter writer) {}
}
