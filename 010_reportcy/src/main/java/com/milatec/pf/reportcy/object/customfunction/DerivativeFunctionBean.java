/*
 * Describes one derivative function by template ID, function ID, name, type, sort key, description
 * and parameter array, exposed through plain getters and setters. It implements ICustomFunction
 * and XMLable. Query, authority and table-data methods return fixed null, zero or false values,
 * and their setters store nothing. TemplateBean keeps arrays of these beans and filters them by
 * function type.
 */
package com.milatec.pf.reportcy.object.customfunction;

import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.functionm.ICustomFunction;
import com.milatec.pf.reportcy.common.util.Log;
import com.fr.base.XMLable;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 派生函数bean
 */
public class DerivativeFunctionBean implements ICustomFunction, XMLable {
	
	private static final long serialVersionUID = -2231355306560033484L;
	
	// 模板ID
	protected String templateID;
	
	// 函数ID
	protected String functionID;
	
	// 函数名
	protected String functionName;
	
	/** 文件类型 **/
	protected String functionType;
	
	// 排序
	protected String sort;
	
	// 含有自定义参数
	protected CFParameterBean[] parameterBeanArray;
	
	// 描述
	protected String description;
	
	public DerivativeFunctionBean() {
	}
	
	/**
	 * Object.clone copies fields one by one, so the copy shares the original's parameterBeanArray;
	 * if cloning is refused, the error is logged and null is returned.
	 */
	@Override
	public Object clone() {
		DerivativeFunctionBean bean = null;
		try {
			bean = (DerivativeFunctionBean) super.clone();
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
		}
		return bean;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String _description) {
		this.description = _description;
	}
	
	public String getSort() {
		return this.sort;
	}
	
	public void setSort(String _sort) {
		this.sort = _sort;
	}
	
	public String getFunctionName() {
		return this.functionName;
	}
	
	public void setFunctionName(String _functionName) {
		this.functionName = _functionName;
	}
	
	public String getFunctionID() {
		return this.functionID;
	}
	
	public void setFunctionID(String _functionID) {
		this.functionID = _functionID;
	}
	
	public String getTemplateID() {
		return this.templateID;
	}
	
	public void setTemplateID(String _templateID) {
		this.templateID = _templateID;
	}
	
	/**
	 * Always null here; DerivativeFunctionNoteBean overrides this to return the data source it
	 * stores.
	 */
	@Override
	public ITableData getTableData() {
		return null;
	}
	
	@Override
	public int getAuthorityFilterType() {
		return 0;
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
	public boolean hasCCIDWhenAuthorityFilter() {
		return false;
	}
	
	@Override
	public boolean isAuthorityFilter() {
		return false;
	}
	
	@Override
	public void setAuthorityFilter(boolean isAuthorityFilter) {
		
	}
	
	@Override
	public void setAuthorityFilterType(int authorityFilterType) {
		
	}
	
	@Override
	public void setHasCCIDWhenAuthorityFilter(boolean hasCCIDWhenAuthorityFilter) {
		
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

	/**
	 * TemplateBean.getFunctionBeanArrayByType compares this value with equals, so only an exact,
	 * case-sensitive match selects the bean.
	 */
	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	@Override
	public int getType() {
		return 0;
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
