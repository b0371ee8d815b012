/*
 * Describes a grouping in a report: column and display types, a formula, level, ordering, source
 * and summary identifiers, and int flags. It also carries the SQL fragments, runtime cell ID, XML
 * output and formula-update operations of the interfaces it extends.
 */
package com.milatec.pf.reportcy.summary.iface.cell;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.ifun.operator.IUpdateDispFormulaContentAble;
import com.milatec.pf.reportcy.common.ifun.operator.IUpdateFormulaContentAble;

/**
 * 分组接口
 */
public interface IGroupAble extends IXMLAble, IUpdateFormulaContentAble, ISQLAble, IRuntimeCellIDAble, IUpdateDispFormulaContentAble {
    public String getColType();

    public void setColType(String value);

    public String getDispType();

    public void setDispType(String value);

    public IFormula getFormula();

    public void setFormula(IFormula value);

    /**
     * IsTotal, level, order index and summary index are passed as Strings, while IsCorss,
     * IsMbSummary, IsVisual and IsMax below are ints. Callers must convert values to whichever
     * type each accessor declares.
     */
    public String getIsTotal();

    public void setIsTotal(String value);

    public String getLevel();

    public void setLevel(String value);

    public String getOrderIndex();

    public void setOrderIndex(String value);

    public String getOrderType();

    public void setOrderType(String value);

    /**
     * These two source accessors repeat signatures already inherited from ISQLAble, so a single
     * implementation satisfies both interfaces.
     */
    public String getSourceColID();

    public void setSourceColID(String value);

    public String getSourceID();

    public void setSourceID(String value);

    public String getSummaryID();

    public void setSummaryID(String value);

    public String getSummaryIndex();

    public void setSummaryIndex(String value);

    public int getIsCorss();

    public void setIsCorss(int value);

    public int getIsMbSummary();

    public void setIsMbSummary(int value);

    public int getIsVisual();

    public void setIsVisual(int value);

    public int getIsMax();

    public void setIsMax(int value);
}
