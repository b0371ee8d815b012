/*
 * Looks up report parameters by name in a list supplied to the constructor, and remembers the
 * value found by the last isGetValueAble call. Callers ask isGetValueAble first, and then
 * getValueByName for the same name, which returns the remembered value without a second lookup.
 * With a null list, every name is reported as unavailable.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.operator.IGetValueAble;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.util.List;

/**
 * 提供一个变量名称,从传进来的参数列表中进行匹配,如果匹配到就返回这个参数
 */
class GetParameterValueImpl implements IGetValueAble {
    /**
     * This list may be null, in which case both methods return null or false for any name.
     */
    private List parameterList = null;

    private Object value = null;

    private String runningName = null;

    public GetParameterValueImpl(List parameterList) {
        this.parameterList = parameterList;
    }

    /**
     * Returns the value cached by the last isGetValueAble call when the names match. Otherwise it
     * looks the name up and leaves the cache as it is.
     */
    public Object getValueByName(String name) throws ReportException {
        if (parameterList == null)
            return null;

        if (StringEx.sNull(name).equals(runningName)) {
            return value;
        } else {
            IParameter bean = ReportParameterTools.getParameterBeanByName(name,
                    parameterList);
            if (bean == null) {
                return null;
            } else {
                return bean.getValue();
            }
        }
    }

    /**
     * The cache is reset before the lookup, so a failed check leaves no stale value behind. The
     * method returns true whenever a bean with that name exists, even if its value is null; for
     * example, a parameter "x" with a null value gives true, and a later getValueByName("x")
     * returns null.
     */
    public boolean isGetValueAble(String name) {
        runningName = name;
        value = null;
        if (parameterList == null)
            return false;

        IParameter bean = ReportParameterTools.getParameterBeanByName(
                name, parameterList);
        if (bean == null) {
            return false;
        } else {
            // 是否取到对象值并不重要,重要的是bean是否存在,如果不存在,那么直接返回false
            value = bean.getValue();
            return true;
        }
    }
}
