// Stand-in for the outside report engine's class com.fr.report.highlight.DefaultHighlight.
package com.fr.report.highlight;

import com.fr.data.condition.FormulaCondition;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

public class DefaultHighlight implements Highlight {
    private List highlightActionList = new ArrayList();
    private Object condition;

    /**
     * Always 0 here, even after addHighlightAction; the real class counts actions.
     */
    public int actionCount() { return 0; }
    public void addHighlightAction(Object a0) { highlightActionList.add(a0); }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getCondition() { return condition; }
    public HighlightAction getHighlightAction(int a0) { return (HighlightAction) highlightActionList.get(a0); }
    public void readXML(Element a0) {}
    public void removeActions() {}
    public void setCondition(FormulaCondition v) { condition = v; }
    public void writeXML(PrintWriter a0) {}
}
