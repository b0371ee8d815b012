/*
 * A report area that holds cell elements. Callers can add cells one at a time or as an array,
 * count them, list them, or look one up by position.
 */
package com.milatec.pf.reportcy.summary.iface.content;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;

/**
 * 报表区接口
 */
public interface IReportArea extends IXMLAble {
    /**
     * Column comes before row in this lookup, so swapping the arguments addresses a different
     * cell.
     */
    public ICellElement getCellElement(int column, int row);

    public int getCellElementCount();

    public ICellElement[] getCellElementArray();

    public void addCellElementArray(ICellElement[] value);

    public void addCellElement(ICellElement value);
}
