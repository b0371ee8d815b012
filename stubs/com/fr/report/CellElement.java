// Stand-in for the outside report engine's class com.fr.report.CellElement.
package com.fr.report;

import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.write.Note;
import java.awt.Graphics2D;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Map;
import org.w3c.dom.Element;

public class CellElement implements XMLable, Serializable {
    private CellExpandAttr cellExpandAttr;
    private CellGUIAttr cellGUIAttr;
    private CellGroupAttr cellGroupAttr;
    private HighlightGroup highlightGroup;
    private Map hyperlinkMap;
    private Map map;
    private String name;
    private Note note;
    private Style style;
    private Object value_;
    private boolean pageAfterColumn;
    private boolean pageAfterRow;
    private boolean pageBeforeColumn;
    private boolean pageBeforeRow;
    private boolean repage;
    private boolean repeat;

    public CellElement() {}
    public CellElement(int a0, int a1) {}
    public CellElement(int a0, int a1, Object a2) {}
    public CellElement(int a0, int a1, int a2, int a3, Object a4) {}
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public CellElement deriveCellElement(int a0, int a1) { return null; }
    public CellElement deriveCellElement(Object a0, int a1, int a2, int a3) { return null; }
    public Object getBarcodeAttr() { return null; }
    public CellExpandAttr getCellExpandAttr() { return cellExpandAttr; }
    public CellGUIAttr getCellGUIAttr() { return cellGUIAttr; }
    public CellGroupAttr getCellGroupAttr() { return cellGroupAttr; }
    public int getColumn() { return 0; }
    public int getColumnSpan() { return 0; }
    public HighlightGroup getHighlightGroup() { return highlightGroup; }
    public Map getHyperlinkMap() { return hyperlinkMap; }
    public Map getMap() { return map; }
    public String getName() { return name; }
    public Note getNote() { return note; }
    public int getRow() { return 0; }
    public int getRowSpan() { return 0; }
    public Style getStyle() { return style; }
    public Object getValue() { return value_; }
    public boolean isPageAfterColumn() { return pageAfterColumn; }
    public boolean isPageAfterRow() { return pageAfterRow; }
    public boolean isPageBeforeColumn() { return pageBeforeColumn; }
    public boolean isPageBeforeRow() { return pageBeforeRow; }
    public boolean isRepage() { return repage; }
    public boolean isRepeat() { return repeat; }
    public void paintContent(Graphics2D a0, double a1, double a2) {}
    public void readXML(Element element) {}
    public void setCellExpandAttr(CellExpandAttr v) { cellExpandAttr = v; }
    public void setCellGUIAttr(CellGUIAttr v) { cellGUIAttr = v; }
    public void setCellGroupAttr(CellGroupAttr v) { cellGroupAttr = v; }
    public void setHighlightGroup(Object v) { highlightGroup = (HighlightGroup) v; }
    public void setHyperlinkMap(Object v) { hyperlinkMap = (Map) v; }
    public void setMap(Object v) { map = (Map) v; }
    public void setName(Object v) { name = (String) v; }
    public void setNote(Object v) { note = (Note) v; }
    public void setPageAfterColumn(boolean v) { pageAfterColumn = v; }
    public void setPageAfterRow(boolean v) { pageAfterRow = v; }
    public void setPageBeforeColumn(boolean v) { pageBeforeColumn = v; }
    public void setPageBeforeRow(boolean v) { pageBeforeRow = v; }
    public void setRepage(boolean v) { repage = v; }
    public void setRepeat(boolean v) { repeat = v; }
    public void setStyle(Style v) { style = v; }
    public void setValue(Object v) { value_ = v; }
    public void writeXML(PrintWriter writer) {}
}
