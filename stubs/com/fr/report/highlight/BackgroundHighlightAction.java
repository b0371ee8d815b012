// Stand-in for the outside report engine's class com.fr.report.highlight.BackgroundHighlightAction.
package com.fr.report.highlight;

import com.fr.base.background.Background;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class BackgroundHighlightAction implements HighlightAction {
    private Background background;
    private int scope;

    public BackgroundHighlightAction() {}
    public BackgroundHighlightAction(Background background, int scope) { this.background = background; this.scope = scope; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Background getBackground() { return background; }
    public int getScope() { return scope; }
    public void readXML(Element element) {}
    public void setBackground(Background background) { this.background = background; }
    public void writeXML(PrintWriter writer) {}
}
