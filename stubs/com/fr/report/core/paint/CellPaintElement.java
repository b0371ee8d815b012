// Stand-in for the outside report engine's class com.fr.report.core.paint.CellPaintElement.
package com.fr.report.core.paint;

import com.fr.base.Style;
import com.fr.report.CellElement;
import java.util.Map;

public class CellPaintElement implements PaintElement, java.io.Serializable {
    private Style style;
    private Object value;
    private CellElement cellElement;

    public CellPaintElement() {}
    /** The painted cell of a page: the cell with its calculated value. */
    public CellPaintElement(CellElement cellElement) {
        this.cellElement = cellElement;
        this.style = cellElement.getStyle();
        this.value = cellElement.getValue();
    }

    public CellElement getCellElement() { return cellElement; }
    public int getColumn() { return cellElement == null ? 0 : cellElement.getColumn(); }
    public int getColumnSpan() { return cellElement == null ? 1 : cellElement.getColumnSpan(); }
    public Map getHyperlinkMap() { return null; }
    public int getRow() { return cellElement == null ? 0 : cellElement.getRow(); }
    public int getRowSpan() { return cellElement == null ? 1 : cellElement.getRowSpan(); }
    public Style getStyle() { return style; }
    public String getTooltipText() { return null; }
    public Object getValue() { return value; }
    public boolean isPrintBackground() { return false; }
    public void setStyle(Style v) { style = v; }
    public void setValue(String v) { value = v; }
}
