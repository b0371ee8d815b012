// Stand-in for the outside report engine's class com.fr.report.highlight.ForegroundHighlightAction.
package com.fr.report.highlight;

import java.awt.Color;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class ForegroundHighlightAction implements HighlightAction {
    private Color foregroundColor;
    private int scope;

    public ForegroundHighlightAction() {}
    public ForegroundHighlightAction(Color foregroundColor, int scope) { this.foregroundColor = foregroundColor; this.scope = scope; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Color getForegroundColor() { return foregroundColor; }
    public int getScope() { return scope; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
