// Stand-in for the outside report engine's class com.fr.report.highlight.FRFontHighlightAction.
package com.fr.report.highlight;

import com.fr.base.FRFont;
import com.fr.report.CellElement;
import com.fr.report.script.Calculator;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class FRFontHighlightAction implements HighlightAction {
    public FRFontHighlightAction() {}
    public FRFontHighlightAction(FRFont a0, int a1) {}
    public void action(CellElement a0, Calculator a1) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public FRFont getFRFont() { return null; }
    public int getScope() { return 0; }
    public void readXML(Element a0) {}
    public void writeXML(PrintWriter a0) {}
}
