// Stand-in for the outside report engine's class com.fr.report.core.paint.CellPaintElement.
package com.fr.report.core.paint;

import com.fr.base.Style;
import com.fr.report.CellElement;
import java.util.Map;

public class CellPaintElement implements PaintElement {
    private Style style;
    private Object value;

    public CellElement getCellElement() { return null; }
    public int getColumn() { return 0; }
    public int getColumnSpan() { return 0; }
    public Map getHyperlinkMap() { return null; }
    public int getRow() { return 0; }
    public int getRowSpan() { return 0; }
    public Style getStyle() { return style; }
    public String getTooltipText() { return null; }
    public Object getValue() { return value; }
    public boolean isPrintBackground() { return false; }
    public void setStyle(Style v) { style = v; }
    public void setValue(String v) { value = v; }
}
