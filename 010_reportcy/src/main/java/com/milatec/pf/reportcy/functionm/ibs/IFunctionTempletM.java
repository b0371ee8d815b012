/*
 * Template management contract. Templates are listed as FunctionBean arrays, queried into lists
 * and imported from an IFunction. They are inserted, deleted or looked up as FunctionTempletBean.
 * Every method declares FunctionMException.
 */
package com.milatec.pf.reportcy.functionm.ibs;

import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;

import java.util.List;

/**
 * 函数模版管理接口
 */
public interface IFunctionTempletM {

	public abstract FunctionBean[] getAllFunctionTemplets()
			throws FunctionMException;

	/**
	 * Imports from an IFunction instance rather than from a bean.
	 */
	public abstract boolean impFunctionTemplets(IFunction impfun)
			throws FunctionMException;

	public abstract List getFunctionTempletsByName(String functekey)
			throws FunctionMException;

	public abstract List getFunctionTempletsBySql(String funwheresql)
			throws FunctionMException;

	public abstract boolean deleteFunctionTemplet(FunctionTempletBean fb)
			throws FunctionMException;

	public abstract boolean insertFunctionTemplet(FunctionTempletBean funtemp)
			throws FunctionMException;

	public abstract FunctionTempletBean findFunctionTempletByFuncEnName(
			String funcenname) throws FunctionMException;

	/**
	 * Returns only a boolean for the key, unlike the lookup above, which returns the bean.
	 */
	public abstract boolean findFunctionbyEnName(String key)
			throws FunctionMException;
}
