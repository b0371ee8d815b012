/*
 * Thin business layer over FunctionDAO for function records: it creates the DAO on first use
 * unless one is injected, then forwards each call. Lookups by kind, ID and templet all go through
 * the same findFunctionList call with a different column name, and findFunctionByID narrows that
 * list to its first entry.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionBean;

import java.util.List;

public class FunctionLogic
{

	/********************************************************************************
	 * 函数逻辑处理对象
	 ********************************************************************************/
	private FunctionDAO functionDAO;

	/**
	 * 函数数据库访问
	 * 
	 * @return FunctionDAO 函数数据库操作对象
	 */
	public FunctionDAO getFunctionDAO()
	{
		// A DAO set through setFunctionDAO beforehand is used instead; setting null makes the next
		// call create a new one.
		if (null == functionDAO)
		{
			functionDAO = new FunctionDAO();
		}

		return functionDAO;
	}

	/**
	 * 函数数据库访问
	 * 
	 * @param dao
	 *            FunctionDAO
	 */
	public void setFunctionDAO(FunctionDAO dao)
	{
		this.functionDAO = dao;
	}

	/********************************************************************************
	 * 函数逻辑处理类的业务逻辑方法
	 ********************************************************************************/
	/**
	 * 返回某类型函数列表
	 * 
	 * @param funcKind
	 *            表示函数的类型
	 * @return
	 * @throws FunctionMException
	 */
	public List findFunctionListByKind(String funcKind)
			throws FunctionMException
	{
		String whereColumnName = "func_kind";
		return getFunctionDAO().findFunctionList(funcKind, whereColumnName);
	}

	/**
	 * 插入函数基本信息
	 * 
	 * @param reportFunc
	 *            FunctionBean
	 * @throws FunctionMException
	 */
	public FunctionBean insertFunction(FunctionBean reportFunc)
			throws FunctionMException
	{
		// Returns whatever bean the DAO returns; FunctionMException from the DAO propagates
		// unchanged, as in every delegating method here.
		return getFunctionDAO().insertFunction(reportFunc);
	}

	/**
	 * 编辑函数基本信息
	 * 
	 * @param func
	 *            FunctionBean
	 * @throws FunctionMException
	 */
	public boolean editFunction(FunctionBean func) throws FunctionMException
	{
		return getFunctionDAO().editFunction(func);
	}

	/**
	 * 删除函数基本信息
	 * 
	 * @param functionID
	 *            函数ID
	 * @throws FunctionMException
	 */
	public boolean deleteFunction(String functionID) throws FunctionMException
	{
		return getFunctionDAO().deleteFunction(functionID);
	}

	/**
	 * 返回函数ID查找到的函数
	 * 
	 * @param functionID
	 * @return
	 * @throws FunctionMException
	 */
	public FunctionBean findFunctionByID(String functionID)
			throws FunctionMException
	{
		String whereColumnName = "FUNC_ID";
		List list = getFunctionDAO().findFunctionList(functionID,
				whereColumnName);

		// If several rows match the ID, only the first is returned; a null or empty list gives
		// null.
		if (list != null && list.size() > 0)
			return (FunctionBean) list.get(0);
		else
			return null;
	}

	/**
	 * 根据模板id查找所有使用该模板的函数bean
	 * 
	 * @param templetID
	 * @return
	 * @throws FunctionMException
	 */
	public List findFunctionsByTempletID(String templetID)
			throws FunctionMException
	{
		String whereColumnName = "TEMPLET_ID";
		return getFunctionDAO().findFunctionList(templetID, whereColumnName);
	}

	/**
	 * 批量删除函数
	 * 
	 * @param functionBean
	 * @return
	 * @throws FunctionMException
	 */
	public boolean deleteFunctions(FunctionBean[] functionBean)
			throws FunctionMException
	{
		// The whole array goes to the DAO in one call, and its boolean is returned as is.
		return getFunctionDAO().deleteFunctions(functionBean);
	}

	/**
	 * 返回全部的填报函数单元格名称集
	 * 
	 * @return List
	 * @throws FunctionMException
	 */
	public List findAllFunctionNames() throws FunctionMException
	{
		return getFunctionDAO().findAllFunctionNames();
	}
}
