/*
 * Looks up report parameters by name in a list, for callers that first ask whether a name can be
 * resolved and then fetch its value. isGetValueAble records the name and the value it found, and
 * getValueByName returns that remembered value for the same name without searching the list again.
 * Both methods return nothing useful if the list is null.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.operator.IGetValueAble;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.util.List;

class GetParameterValueImpl implements IGetValueAble{
	
	private List parameterList;
	
	private Object value;
	private String runningName;
	
	public GetParameterValueImpl(List parameterList) {
		this.parameterList = parameterList;
	}

	public Object getValueByName(String name) throws ReportException {
		if (parameterList == null)
			return null;
		// Same name as the last isGetValueAble call: the cached value is returned, which is null
		// if that lookup failed.
		if (StringEx.sNull(name).equals(runningName))
			return value;

		IParameter bean = ReportParameterTools.getParameterBeanByName(name,
				parameterList);
		if (bean == null)
			return null;

		return bean.getValue();
	}
	public boolean isGetValueAble(String name) {
		// Name and value are reset on every call, so a failed lookup leaves null cached for this
		// name.
		this.runningName = name;
		value = null;
		
		if (parameterList == null)
			return false;

		IParameter bean = ReportParameterTools.getParameterBeanByName(name,
				parameterList);
		if (bean == null)
			return false;
		value = bean.getValue();

		return true;
	}
}
