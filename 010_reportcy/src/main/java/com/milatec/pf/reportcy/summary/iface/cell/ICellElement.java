/*
 * Declares only the write side of a report grid cell: setters for position, spans, ID, note, value
 * and style, plus XML conversion. No getters are declared here, so reads come through the
 * inherited ICellGrid.
 */
package com.milatec.pf.reportcy.summary.iface.cell;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.summary.iface.ICellGrid;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.fr.base.Style;

/**
 * 表格元素接口
 */
public interface ICellElement extends IXMLAble, ICellGrid {
    public void setCellID(String value);

    public void setColumnSpan(int value);

    public void setNote(INote value);

    public void setRow(int value);

    public void setRowSpan(int value);

    /**
     * A style can be given either as an index here or as a Style object through setStyle. The
     * interface does not say which one takes precedence.
     */
    public void setStyleIndex(int value);

    public void setValue(Object value);

    public void setColumn(int value);

    public void setStyle(Style value);
}
