/*
 * Looks up parameter values by name in a list of parameter beans. isGetValueAble performs the
 * lookup and stores the name and the value it finds. A later getValueByName call with the same
 * name then returns the stored value without searching the list again.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.operator.IGetValueAble;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.util.List;

public class GetParameterValueImpl implements IGetValueAble {

    private List parameterList;

    private Object value;

    private String runningName;

    public GetParameterValueImpl(List parameterList) {
        this.parameterList = parameterList;
    }

    public Object getValueByName(String name) throws ReportException {
        if (parameterList == null) {
            return null;
        }

        // After isGetValueAble("x") fails, runningName is "x" and value is null, so
        // getValueByName("x") returns null straight away.
        if (StringEx.sNull(name).equals(runningName)) {
            return value;
        }

        IParameter bean = ReportParameterTools.getParameterBeanByName(name,
                parameterList);
        if (bean == null) {
            return null;
        }

        return bean.getValue();
    }

    public boolean isGetValueAble(String name) {
        // Both fields are reset first, so a failed lookup never leaves the previous name's value
        // in place.
        runningName = name;
        value = null;

        if (parameterList == null) {
            return false;
        }

        IParameter bean = ReportParameterTools.getParameterBeanByName(name,
                parameterList);
        if (bean == null) {
            return false;
        }

        value = bean.getValue();

        return true;
    }

}
