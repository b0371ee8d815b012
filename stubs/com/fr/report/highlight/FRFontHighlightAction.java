// Stand-in for the outside report engine's class com.fr.report.highlight.FRFontHighlightAction.
package com.fr.report.highlight;

import com.fr.base.FRFont;
import com.fr.report.CellElement;
import com.fr.report.script.Calculator;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class FRFontHighlightAction implements HighlightAction {
    private FRFont frFont;
    private int scope;

    public FRFontHighlightAction() {}
    public FRFontHighlightAction(FRFont frFont, int scope) { this.frFont = frFont; this.scope = scope; }
    public void action(CellElement a0, Calculator a1) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public FRFont getFRFont() { return frFont; }
    public int getScope() { return scope; }
    public void readXML(Element a0) {}
    public void writeXML(PrintWriter a0) {}
}
