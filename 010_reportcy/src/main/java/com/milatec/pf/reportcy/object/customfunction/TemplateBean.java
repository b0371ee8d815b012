/*
 * Groups a template's derivative function beans, parameters and report data source, and stores
 * three authority-filter settings that start as false, false and -1. Its main logic returns the
 * derivative functions of one type from the stored array. The other ICustomFunction and XMLable
 * methods return fixed values or do nothing.
 */
package com.milatec.pf.reportcy.object.customfunction;

import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.functionm.ICustomFunction;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 模板bean
 */
public class TemplateBean implements ICustomFunction, XMLable {
	
	private static final long serialVersionUID = 8633414387618785345L;
	
	// 模板ID
	protected String templateID;
	
	// 模板类型
	protected String type;
	
	// 名称
	protected String name;
	
	// 自定义派生函数数组
	protected DerivativeFunctionBean[] functionBeanArray;
	
	// 报表数据源
	protected ITableData tableData;
	
	// 含有自定义参数
	protected CFParameterBean[] parameterBeanArray;
	
	public TemplateBean() {
		
	}
	
	/**
	 * super.clone copies fields shallowly, so the copy shares functionBeanArray,
	 * parameterBeanArray and tableData with the original; any exception is logged and null is
	 * returned.
	 */
	@Override
	public Object clone() {
		TemplateBean bean = null;
		try {
			bean = (TemplateBean) super.clone();
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
		return bean;
	}
	
	protected boolean hasCCIDWhenAuthorityFilter = false;
	protected boolean isAuthorityFilter = false;
	protected int authorityFilterType = -1;
	
	/**
	 * 根据文件类型获取自定义派生函数数组
	 */
	public DerivativeFunctionBean[] getFunctionBeanArrayByType(String functionType) {
		// With no stored array the result is null for any type.
		if (null == this.functionBeanArray) {
			return null;
		}
		// A null type means no filtering: the stored array itself is returned, not a copy, so
		// changing its elements changes this template.
		if (null == functionType) {
			return this.functionBeanArray;
		}
		String type = StringEx.sNull(functionType);
		
		// A type that StringEx.isEmpty treats as empty gives null rather than an empty array.
		if (StringEx.isEmpty(type)) {
			return null;
		}
		
		int length = this.functionBeanArray.length;
		
		List<DerivativeFunctionBean> list = new ArrayList();
		
		// Keeps the original order of matching beans; for types "a", "b", "a" and filter "a", the
		// result has two elements, the first and third beans.
		for (int i = 0; i < length; i++) {
			String funType = this.functionBeanArray[i].getFunctionType();
			if (type.equals(funType)) {
				list.add(this.functionBeanArray[i]);
			}
		}
		
		// When nothing matches, the result is a new zero-length array, unlike the null returned
		// above.
		DerivativeFunctionBean[] arrays = new DerivativeFunctionBean[list.size()];
		
		list.toArray(arrays);
		
		return arrays;
	}
	
	@Override
	public ITableData getTableData() {
		return this.tableData;
	}
	
	public void setTableData(ITableData _tableData) {
		this.tableData = _tableData;
	}
	
	/**
	 * 替换自定义函数ID
	 * 
	 * @param id
	 *            被替换的自定义函数ID
	 * @param isUpdateDerivativeID
	 *            是否更新派生函数ID
	 */
	public void updateTemplateID(String id, boolean isUpdateDerivativeID) {
		
	}
	
	@Override
	public String getFunctionID() {
		return null;
	}
	
	@Override
	public String getTemplateID() {
		return this.templateID;
	}
	
	@Override
	public int getAuthorityFilterType() {
		return this.authorityFilterType;
	}
	
	@Override
	public String getNewQuery() {
		return null;
	}
	
	@Override
	public String getQuery() {
		return null;
	}
	
	@Override
	public int getType() {
		return 0;
	}
	
	@Override
	public boolean hasCCIDWhenAuthorityFilter() {
		return this.hasCCIDWhenAuthorityFilter;
	}
	
	@Override
	public boolean isAuthorityFilter() {
		return this.isAuthorityFilter;
	}
	
	@Override
	public void setAuthorityFilter(boolean isAuthorityFilter) {
		this.isAuthorityFilter = isAuthorityFilter;
	}
	
	@Override
	public void setAuthorityFilterType(int authorityFilterType) {
		this.authorityFilterType = authorityFilterType;
	}
	
	@Override
	public void setHasCCIDWhenAuthorityFilter(boolean hasCCIDWhenAuthorityFilter) {
		this.hasCCIDWhenAuthorityFilter = hasCCIDWhenAuthorityFilter;
	}
	
	@Override
	public void setType(int type) {
		
	}
	
	@Override
	public void readXML(Element arg0) {
		
	}
	
	@Override
	public void writeXML(PrintWriter arg0) {
		
	}

	@Override
	public IAuthorityAble[] getAuthorityAbleArray() {
		return null;
	}

	@Override
	public int getAuthorityType() {
		return 0;
	}

	@Override
	public void setAuthorityAbleArray(IAuthorityAble[] authorityAbleArray) {
		
	}

	@Override
	public void setAuthorityType(int authorityType) {
		
	}
}
