package com.milatec.pf.reportcy.functionm.ibs;

import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionBean;

import java.io.File;
import java.util.List;

public interface IFunctionAllManager {

	/**
	 * 取得所有的函数列表
	 * 
	 * @return
	 */
	public List findAllFunctionList() throws FunctionMException;

	public FunctionBean[] getAllFunctionBeanList() throws FunctionMException;

	/**
	 * 取得所有系统内函数列表
	 * 
	 * @return
	 */
	public List findAllNativeFunctionList() throws FunctionMException;

	/**
	 * 取得所有子系统
	 * 
	 * @return
	 * @throws FunctionMException
	 */
	public List findAllSysAppList() throws FunctionMException;

	/**
	 * 取得所有函数分类
	 * 
	 * @return
	 * @throws FunctionMException
	 */
	public List findAllFunctionClassFatify() throws FunctionMException;

	/**
	 * 根据函数英文名查询
	 * 
	 * @param funEname
	 * @return
	 * @throws FunctionMException
	 *             函数自定义异常
	 * 
	 */
	public boolean findFuncbyEnName(String funEname) throws FunctionMException;

	public FunctionBean findFunctionbyEnName(String funEname)
			throws FunctionMException;

	/**
	 * 根据模板编号查询函数
	 * 
	 * @param templetId
	 * @return
	 */
	public FunctionBean findFunctionbyTemplet(String templetId)
			throws FunctionMException;

	/**
	 * 插入一条函数模板
	 * 
	 * @param funBean
	 * @return
	 * @throws FunctionMException
	 */
	public boolean insertFunctionTemplet(FunctionBean funBean)
			throws FunctionMException;

	public boolean editTempletById(FunctionBean fb) throws FunctionMException;

	/**
	 * 删除函数根据模板编号
	 * 
	 * @param templetId
	 * @see deleteFunctionByEname(String)
	 * @return
	 * @throws FunctionMException
	 */
	public boolean deleteTempletById(String templetId)
			throws FunctionMException;

	/**
	 * 功能同deleteTempletById
	 * 
	 * @param funcEnName
	 * @return
	 * @throws FunctionMException
	 */
	public boolean deleteFunctionByEname(String funcEnName)
			throws FunctionMException;

	public File getFuncFileFromServerByTempletId(String companyId)
			throws FunctionMException;

	public Object getFactoryBean(String implname) throws FunctionMException;

	public boolean createServerFuncFile(byte bytes[]) throws FunctionMException;

	public boolean copyClientFileToServer(File fr) throws FunctionMException;

}
