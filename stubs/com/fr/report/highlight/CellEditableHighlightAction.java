// Stand-in for the outside report engine's class com.fr.report.highlight.CellEditableHighlightAction.
package com.fr.report.highlight;

import java.io.PrintWriter;
import org.w3c.dom.Element;

public class CellEditableHighlightAction implements HighlightAction {
    private int editableState;

    public CellEditableHighlightAction() {}
    public CellEditableHighlightAction(int editableState) { this.editableState = editableState; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public int getEditableState() { return editableState; }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
