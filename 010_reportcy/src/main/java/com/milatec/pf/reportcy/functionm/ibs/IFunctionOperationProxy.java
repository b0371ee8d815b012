/*
 * Counterpart of IFunctionService in which several methods exchange byte[] where the service uses
 * FunctionBean, FunctionConfig, CellFunction or File. Most methods here declare plain Exception
 * rather than FunctionMException. copyClientFileToServer and getParamByFuncId still take a File
 * and a CellFunction.
 */
package com.milatec.pf.reportcy.functionm.ibs;

import com.milatec.pf.reportcy.functionm.core.CellFunction;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionBean;

import java.io.File;
import java.util.List;

public interface IFunctionOperationProxy {

	public boolean doFreshFunction() throws FunctionMException;

	// 判断函数模板是否存在
	public boolean isExistsTempletes(String map) throws FunctionMException;

	public List getAllReportIdBySort(String sort) throws Exception;

	public String getReportDataByCptFile(String fileName) throws Exception;

	/**
	 * Takes bytes where IFunctionService.insertFunctionTemplet takes a FunctionBean, and the edit
	 * and create methods below differ in the same way.
	 */
	public boolean insertFunctionTemplet(byte[] content) throws Exception;

	/**
	 * 本地测试专用
	 * 
	 * @param content
	 * @return
	 */
	public boolean insertFunctionNativeTemplet(byte[] content) throws Exception;

	public boolean editTempletById(byte[] ba) throws Exception;

	public boolean createNativeFuncTemplet(byte[] ba) throws Exception;

	public boolean editNativeFuncTemplet(byte[] ba, String funcid)
			throws Exception;

	// 根据templetId取得一个函数模板并删除数据文件
	public boolean deleteTempletById(String templetId) throws Exception;

	/**
	 * 取得所有函数列表，剔除函数模板为空的记录，加入ClassFatify为空查询条件
	 * 
	 * @param sysId 子系统ID,若为空查询所有
	 * @param functionType 函数分类
	 * @return
	 */
	public List findAllFunctionList(String sysId, String functionType)
			throws Exception;

	/**
	 * 取得所有函数列表，剔除函数模板不为空的记录，加入ClassFatify为空查询条件
	 * 
	 * @param sysId 子系统ID,若为空查询所有
	 * @param functionType 函数分类
	 * @return
	 */
	public List findAllNativeFunctionList(String sysId, String functionType)
			throws Exception;

	public List findAllSysAppList() throws Exception;

	public List findAllFunctionClassFatifyBySysId(String sysId)
			throws Exception;

	public List findAllFuncClassFatify() throws FunctionMException;

	public boolean existFuncbyEnName(String funEname) throws Exception;

	public byte[] findFunctionbyEnName(String funEname) throws Exception;

	public byte[] findFunctionbyTemplet(String templetId) throws Exception;

	/**
	 * Takes a template id and a local file name, and keeps FunctionMException as the service
	 * version does.
	 */
	public boolean deleteNativeFunction(String templetId, String localfile)
			throws FunctionMException;

	public byte[] getFuncFileFromServerByTempletId(String companyId)
			throws Exception;

	public boolean copyClientFileToServer(File fr) throws Exception;

	/**
	 * Returns an object array directly, unlike the byte-array finders around it.
	 */
	public FunctionBean[] getAllFunctionBeanList() throws FunctionMException;

	/**
	 * Parameters are fc then fy, while the IFunctionService version takes functionType then sysId.
	 */
	public byte[] getFunctionBeanListByClassFatify(String fc, String fy)
			throws Exception;

	/**
	 * Returns bytes in place of the CellFunction that IFunctionService.getFunctionByEname returns.
	 */
	public byte[] getFunctionByEname(String path) throws Exception;

	public byte[] getFunctionConfigByFuncId(String funcId) throws Exception;

	/**
	 * Declares no checked exception, so failures cannot surface here as FunctionMException.
	 */
	public void copyFile(File file, String path);

	/** 根据templetId取函数Id */
	public String getFuncIdByTempletId(String templetId)
			throws FunctionMException;

	/** 根据函数Id取函数需要的参数设置项(unit:IParaDef) */
	public List getParamByFuncId(CellFunction cellFun)
			throws FunctionMException;

}
