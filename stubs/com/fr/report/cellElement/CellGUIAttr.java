// Stand-in for the outside report engine's class com.fr.report.cellElement.CellGUIAttr.
package com.fr.report.cellElement;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class CellGUIAttr implements XMLable {
    public static final CellGUIAttr DEFAULT_CELLGUIATTR = new CellGUIAttr();
    private int editableState;
    private String tooltipText;
    private boolean hideCol;
    private boolean hideRow;
    private boolean previewBorder = true;
    private boolean printBackground = true;
    private boolean printBorder = true;
    private boolean printContent = true;
    private boolean printZeroValue;
    private boolean visible = true;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public int getEditableState() { return editableState; }
    public String getTooltipText() { return tooltipText; }
    public boolean isHideCol() { return hideCol; }
    public boolean isHideRow() { return hideRow; }
    public boolean isPreviewBorder() { return previewBorder; }
    public boolean isPrintBackground() { return printBackground; }
    public boolean isPrintBorder() { return printBorder; }
    public boolean isPrintContent() { return printContent; }
    public boolean isPrintZeroValue() { return printZeroValue; }
    public boolean isVisible() { return visible; }
    /**
     * Reads nothing in this stub; the real class loads these attributes from the element.
     */
    public void readXML(Element element) {}
    public void setEditableState(int v) { editableState = v; }
    public void setHideCol(boolean v) { hideCol = v; }
    public void setHideRow(boolean v) { hideRow = v; }
    public void setPreviewBorder(boolean v) { previewBorder = v; }
    public void setPrintBackground(boolean v) { printBackground = v; }
    public void setPrintBorder(boolean v) { printBorder = v; }
    public void setPrintContent(boolean v) { printContent = v; }
    public void setPrintZeroValue(boolean v) { printZeroValue = v; }
    public void setTooltipText(Object v) { tooltipText = (String) v; }
    public void setVisible(boolean v) { visible = v; }
    /**
     * Writes nothing here; the real class writes these attributes as XML.
     */
    public void writeXML(PrintWriter writer) {}
}
