/*
 * Logic layer for function template categories: listing, inserting, editing and deleting
 * categories, each passed straight to a FunctionDAO. The DAO is created lazily on first use unless
 * one is injected beforehand through setFunctionDAO.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionTypeBean;

import java.util.List;

/**
 * Title:函数模板分类的逻辑 Description: 函数模板分类的逻辑
 */
public class FunctionTypeLogic {
	public FunctionTypeLogic() {}

	private FunctionDAO functionDAO = null;

	/**
	 * Creates the default DAO on first use; an injected DAO, or a null one reset by the setter, is
	 * honoured here.
	 */
	public FunctionDAO getFunctionDAO() {
		if (null == functionDAO) {
			functionDAO = new FunctionDAO();
		}
		return functionDAO;
	}

	public void setFunctionDAO(FunctionDAO functionDAO) {
		this.functionDAO = functionDAO;
	}

	/**
	 * 获得所有的函数模板类型
	 */
	public List getAllFunctionTypes() throws FunctionMException {
		return getFunctionDAO().getAllFunctionTypes();
	}

	/**
	 * 插入新的函数模板分类
	 */
	public boolean insertFunctionType(FunctionTypeBean functionType)
			throws FunctionMException {
		return getFunctionDAO().insertFunctionType(functionType);
	}

	/**
	 * 编辑函数模板分类
	 */
	public boolean editFunctionType(FunctionTypeBean functionType)
			throws FunctionMException {
		return getFunctionDAO().editFunctionType(functionType);
	}

	/**
	 * 删除函数模板分类以及这个分类下的函数定义。
	 */
	public boolean deleteFunctionType(FunctionTypeBean functionType)
			throws FunctionMException {
		return getFunctionDAO().deleteFunctionType(functionType);
	}
}
