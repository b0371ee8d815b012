/*
 * Holds a formula as its text content, together with a result object, a reserve-execute flag and
 * an array of function references. It can be written to XML and can have its formula and displayed
 * formula content updated.
 */
package com.milatec.pf.reportcy.summary.iface.cell;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.ifun.operator.IUpdateDispFormulaContentAble;
import com.milatec.pf.reportcy.common.ifun.operator.IUpdateFormulaContentAble;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;

/**
 * 公式接口
 */
public interface IFormula extends IXMLAble, IUpdateFormulaContentAble, IUpdateDispFormulaContentAble {
    public String getContent();

    public void setContent(String value);

    public Object getResult();

    public void setResult(Object value);

    public boolean isReserveExecute();

    public void setReserveExecute(boolean value);

    public FunctionRef[] getFunctionRefArray();

    public void setFunctionRefArray(FunctionRef[] value);
}
