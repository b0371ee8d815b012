// Stand-in for the outside report engine's class com.fr.report.cellElement.CellGroupAttr.
package com.fr.report.cellElement;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class CellGroupAttr implements XMLable {
    private boolean hideSameCellVertically;
    private boolean mergeExtraBlankCell;
    private boolean mergeSameCellsVertically;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public boolean isHideSameCellVertically() { return hideSameCellVertically; }
    public boolean isMergeExtraBlankCell() { return mergeExtraBlankCell; }
    public boolean isMergeSameCellsVertically() { return mergeSameCellsVertically; }
    public void readXML(Element element) {}
    public void setHideSameCellVertically(boolean v) { hideSameCellVertically = v; }
    public void setMergeExtraBlankCell(boolean v) { mergeExtraBlankCell = v; }
    public void setMergeSameCellsVertically(boolean v) { mergeSameCellsVertically = v; }
    public void writeXML(PrintWriter writer) {}
}
