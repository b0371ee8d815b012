/*
 * Describes a calculated cell value: a formula, an int number, arrays of measure attributes and
 * statistic calibers, and three int flags. It must also convert to XML, allow its formula content
 * and displayed formula content to be updated, report a column type, and carry a runtime cell ID
 * and column.
 */
package com.milatec.pf.reportcy.summary.iface.cell;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.ifun.operator.IUpdateDispFormulaContentAble;
import com.milatec.pf.reportcy.common.ifun.operator.IUpdateFormulaContentAble;
import com.milatec.pf.reportcy.summary.iface.col.IColumnTypeAble;

/**
 * 表格元素计算值接口
 */
public interface ICalculateValueAble extends IXMLAble, IUpdateFormulaContentAble, IColumnTypeAble, IRuntimeCellIDAble, IUpdateDispFormulaContentAble {
    public IFormula getFormula();

    public void setFormula(IFormula value);

    public int getIntNumber();

    public void setIntNumber(int value);

    public IMeasureAttr[] getMeasureArray();

    public void setMeasureArray(IMeasureAttr[] value);

    public int getIsCorss();

    public void setIsCorss(int value);

    public int getIsMbSummary();

    public void setIsMbSummary(int value);

    public int getIsVisual();

    public void setIsVisual(int value);

    public IStatisticCaliber[] getStatisticCaliberArray();

    public void setStatisticCaliberArray(IStatisticCaliber[] value);
}
