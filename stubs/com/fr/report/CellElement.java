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

/** A cell: its place and span on the grid, its value, style and attributes. */
public class CellElement implements XMLable, Serializable {
    private int column;
    private int row;
    private int columnSpan = 1;
    private int rowSpan = 1;
    private Object value;
    private Style style = Style.DEFAULT_STYLE;
    private String name;
    private Object note;
    private Map hyperlinkMap;
    private Map map;
    private Object barcodeAttr;
    private CellExpandAttr cellExpandAttr;
    private CellGUIAttr cellGUIAttr;
    private CellGroupAttr cellGroupAttr;
    private HighlightGroup highlightGroup;
    private boolean pageBeforeRow;
    private boolean pageAfterRow;
    private boolean pageBeforeColumn;
    private boolean pageAfterColumn;
    private boolean repage;
    private boolean repeat;

    public CellElement() {
    }

    public CellElement(int column, int row) {
        this(column, row, null);
    }

    public CellElement(int column, int row, Object value) {
        this(column, row, 1, 1, value);
    }

    public CellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.value = value;
    }

    /** A copy of this cell at another place. */
    public CellElement deriveCellElement(int column, int row) {
        return deriveCellElement(column, row, columnSpan, rowSpan);
    }

    public CellElement deriveCellElement(int column, int row, int columnSpan, int rowSpan) {
        CellElement c;
        try {
            c = (CellElement) clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
        c.column = column;
        c.row = row;
        c.columnSpan = columnSpan;
        c.rowSpan = rowSpan;
        return c;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Note getNote() {
        return (Note) note;
    }

    public void setNote(Object note) {
        this.note = note;
    }

    public Map getHyperlinkMap() {
        return hyperlinkMap;
    }

    public void setHyperlinkMap(Map hyperlinkMap) {
        this.hyperlinkMap = hyperlinkMap;
    }

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public Object getBarcodeAttr() {
        return barcodeAttr;
    }

    public void setBarcodeAttr(Object barcodeAttr) {
        this.barcodeAttr = barcodeAttr;
    }

    public CellExpandAttr getCellExpandAttr() {
        return cellExpandAttr;
    }

    public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
        this.cellExpandAttr = cellExpandAttr;
    }

    public CellGUIAttr getCellGUIAttr() {
        return cellGUIAttr;
    }

    public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
        this.cellGUIAttr = cellGUIAttr;
    }

    public CellGroupAttr getCellGroupAttr() {
        return cellGroupAttr;
    }

    public void setCellGroupAttr(CellGroupAttr cellGroupAttr) {
        this.cellGroupAttr = cellGroupAttr;
    }

    public HighlightGroup getHighlightGroup() {
        return highlightGroup;
    }

    public void setHighlightGroup(HighlightGroup highlightGroup) {
        this.highlightGroup = highlightGroup;
    }

    public boolean isPageBeforeRow() {
        return pageBeforeRow;
    }

    public void setPageBeforeRow(boolean b) {
        pageBeforeRow = b;
    }

    public boolean isPageAfterRow() {
        return pageAfterRow;
    }

    public void setPageAfterRow(boolean b) {
        pageAfterRow = b;
    }

    public boolean isPageBeforeColumn() {
        return pageBeforeColumn;
    }

    public void setPageBeforeColumn(boolean b) {
        pageBeforeColumn = b;
    }

    public boolean isPageAfterColumn() {
        return pageAfterColumn;
    }

    public void setPageAfterColumn(boolean b) {
        pageAfterColumn = b;
    }

    public boolean isRepage() {
        return repage;
    }

    public void setRepage(boolean repage) {
        this.repage = repage;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /** Draws the value as text in a width by height box; this stand-in has no other painters. */
    public void paintContent(Graphics2D g, double width, double height) {
        if (value != null) {
            g.drawString(value.toString(), 2, (int) Math.min(height, g.getFontMetrics().getAscent() + 2));
        }
    }

    /**
     * This stub reads nothing from the element and leaves the cell unchanged, unlike the engine's
     * class, which loads the cell's settings from its XML.
     */
    public void readXML(Element element) {
    }

    /**
     * This stub writes nothing to the writer, unlike the engine's class, which writes the cell out
     * as XML.
     */
    public void writeXML(PrintWriter writer) {
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
