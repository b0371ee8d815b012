/*
 * Service contract for managing functions and their templates. It creates, edits and deletes them
 * through FunctionBean and lists them by subsystem and classification. It also resolves a function
 * to its configuration, cell function or parameter definitions. IFunctionOperationProxy mirrors it
 * with byte arrays. Checked failures are reported as FunctionMException, except for
 * getAllReportIdBySort and getReportDataByCptFile, which declare Exception, and copyFile, which
 * declares none.
 */
package com.milatec.pf.reportcy.functionm.ibs;

import com.milatec.pf.reportcy.functionm.core.CellFunction;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ui.FunctionConfig;
import com.milatec.pf.reportcy.object.FunctionBean;

import java.io.File;
import java.util.List;

public interface IFunctionService {

	public boolean doFreshFunction() throws FunctionMException;

	// 判断函数模板是否存在
	public boolean isExistsTempletes(String map) throws FunctionMException;

	public List getAllReportIdBySort(String sort) throws Exception;

	public String getReportDataByCptFile(String fileName) throws Exception;

	/**
	 * insertFunctionTemplet, editTempletById and createNativeFuncTemplet each take a whole
	 * FunctionBean and report success as a boolean.
	 */
	public boolean insertFunctionTemplet(FunctionBean fb)
			throws FunctionMException;

	/**
	 * 本地测试专用
	 * 
	 * @param fb
	 * @return
	 */
	public boolean insertFunctionNativeTemplet(FunctionBean fb)
			throws FunctionMException;

	public boolean editTempletById(FunctionBean fb) throws FunctionMException;

	public boolean createNativeFuncTemplet(FunctionBean fb)
			throws FunctionMException;

	/**
	 * The function id is passed separately from the bean being saved.
	 */
	public boolean editNativeFuncTemplet(FunctionBean fb, String funcId)
			throws FunctionMException;

	// 根据templetId取得一个函数模板并删除数据文件
	public boolean deleteTempletById(String templetId)
			throws FunctionMException;

	/**
	 * 取得所有函数列表，剔除函数模板为空的记录，加入ClassFatify为空查询条件
	 * 
	 * @param sysId 子系统ID,若为空查询所有
	 * @param classFatify 函数分类
	 * @return
	 */
	public List findAllFunctionList(String sysId, String classFatify)
			throws FunctionMException;

	/**
	 * 取得所有函数列表，剔除函数模板不为空的记录，加入ClassFatify为空查询条件
	 * 
	 * @param sysId 子系统ID,若为空查询所有
	 * @param classFatify 函数分类
	 * @return
	 */
	public List findAllNativeFunctionList(String sysId, String classFatify)
			throws FunctionMException;

	public List findAllSysAppList() throws FunctionMException;

	public List findAllFunctionClassFatifyBySysId(String sysId)
			throws FunctionMException;

	public List findAllFuncClassFatify() throws FunctionMException;

	/**
	 * Returns only a boolean, where findFunctionbyEnName below returns the FunctionBean for the
	 * same key.
	 */
	public boolean existFuncbyEnName(String funEname) throws FunctionMException;

	public FunctionBean findFunctionbyEnName(String funEname)
			throws FunctionMException;

	public FunctionBean findFunctionbyTemplet(String templetId)
			throws FunctionMException;

	public boolean deleteNativeFunction(String templetId, String localfile)
			throws FunctionMException;

	/**
	 * Returns a File, while the proxy version returns the same lookup as a byte array.
	 */
	public File getFuncFileFromServerByTempletId(String companyId)
			throws FunctionMException;

	public boolean copyClientFileToServer(File fr) throws FunctionMException;

	public FunctionBean[] getAllFunctionBeanList() throws FunctionMException;

	public FunctionConfig getFunctionConfigByFuncId(String funcId)
			throws FunctionMException;

	/**
	 * Parameter order is functionType then sysId, the reverse of findAllFunctionList, which takes
	 * sysId first.
	 */
	public List getFunctionBeanListByClassFatify(String functionType,
			String sysId) throws FunctionMException;

	/**
	 * CellFunction is the type whose SQL and parameters StrategySQL evaluates.
	 */
	public CellFunction getFunctionByEname(String path)
			throws FunctionMException;

	/**
	 * The only method here that declares no checked exception.
	 */
	public void copyFile(File file, String path);

	/** 根据templetId取函数Id */
	public String getFuncIdByTempletId(String templetId)
			throws FunctionMException;

	/** 根据函数Id取函数需要的参数设置项(unit:IParaDef) */
	public List getParamByFuncId(CellFunction cellFun)
			throws FunctionMException;

}
