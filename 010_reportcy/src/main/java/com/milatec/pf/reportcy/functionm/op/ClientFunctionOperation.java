/*
 * Client-side implementation of IFunctionService that forwards every call to one delegate, picked
 * on first use: either an in-process FunctionService or the shared ClientFunctionProxy instance.
 * Callers get the same interface either way, so whether a call runs locally or remotely is decided
 * only in getFunctionService. The delegate is cached in this object, so the mode flags are read
 * once; later changes to them do not affect an existing instance. Two methods wrap any exception
 * from the delegate in FunctionMException, and the rest pass results and exceptions through
 * unchanged.
 */
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.functionm.bs.FunctionService;
import com.milatec.pf.reportcy.functionm.core.CellFunction;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionService;
import com.milatec.pf.reportcy.functionm.ui.FunctionConfig;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.IS;

import java.io.File;
import java.util.List;

public class ClientFunctionOperation implements IFunctionService
{
	/**
	 * Null until the first call through getFunctionService, then kept for the life of this object.
	 */
	private IFunctionService functionService = null;

	/**
	 * Each public method reaches the delegate through this method rather than through the field,
	 * so none of them sees the initial null.
	 */
	private IFunctionService getFunctionService()
	{
		if (functionService == null)
		{
			// local debug and offline mode use the in-process service, otherwise the remote proxy
			if (IS.isLocalDebug() || IS.isOfflineApplication())
			{
				functionService = new FunctionService();
			}
			else
			{
				// The remote branch reuses the shared proxy rather than creating a new one, so
				// every ClientFunctionOperation in remote mode shares that proxy's cached bean
				// lookup.
				functionService = ClientFunctionProxy.getInstance();
			}
		}
		return functionService;
	}

	public boolean doFreshFunction() throws FunctionMException
	{
		return getFunctionService().doFreshFunction();
	}

	public boolean insertFunctionTemplet(FunctionBean functionBean) throws FunctionMException
	{
		return getFunctionService().insertFunctionTemplet(functionBean);
	}

	public boolean insertFunctionNativeTemplet(FunctionBean functionBean)
			throws FunctionMException
	{
		return getFunctionService().insertFunctionNativeTemplet(functionBean);
	}

	public boolean deleteTempletById(String templetId) throws FunctionMException
	{
		return getFunctionService().deleteTempletById(templetId);
	}

	public boolean isExistsTempletes(String func_templete) throws FunctionMException
	{
		return getFunctionService().isExistsTempletes(func_templete);
	}

	/**
	 * This method and getReportDataByCptFile declare plain Exception, unlike most others here, so
	 * callers must handle broader failures.
	 */
	public List getAllReportIdBySort(String report_sort) throws Exception
	{
		return getFunctionService().getAllReportIdBySort(report_sort);
	}

	public String getReportDataByCptFile(String reportID) throws Exception
	{
		return getFunctionService().getReportDataByCptFile(reportID);
	}

	public boolean editTempletById(FunctionBean functionBean) throws FunctionMException
	{
		return getFunctionService().editTempletById(functionBean);
	}

	public boolean createNativeFuncTemplet(FunctionBean functionBean) throws FunctionMException
	{
		return getFunctionService().createNativeFuncTemplet(functionBean);
	}

	public boolean editNativeFuncTemplet(FunctionBean functionBean, String eName)
			throws FunctionMException
	{
		return getFunctionService().editNativeFuncTemplet(functionBean, eName);
	}

	public boolean existFuncbyEnName(String funcEnName) throws FunctionMException
	{
		return getFunctionService().existFuncbyEnName(funcEnName);
	}

	public List findAllFunctionClassFatifyBySysId(String sysId) throws FunctionMException
	{
		return getFunctionService().findAllFunctionClassFatifyBySysId(sysId);
	}

	public List findAllFuncClassFatify() throws FunctionMException
	{
		return getFunctionService().findAllFuncClassFatify();
	}

	public List findAllFunctionList(String sysId, String classFatify) throws FunctionMException
	{
		return getFunctionService().findAllFunctionList(sysId, classFatify);
	}

	public List findAllNativeFunctionList(String sysId, String classFatify)
			throws FunctionMException
	{
		return getFunctionService().findAllNativeFunctionList(sysId, classFatify);
	}

	public List findAllSysAppList() throws FunctionMException
	{
		return getFunctionService().findAllSysAppList();
	}

	public FunctionBean findFunctionbyEnName(String funcEnName) throws FunctionMException
	{
		return getFunctionService().findFunctionbyEnName(funcEnName);
	}

	public FunctionBean findFunctionbyTemplet(String templetId) throws FunctionMException
	{
		return getFunctionService().findFunctionbyTemplet(templetId);
	}

	/**
	 * The File reference goes to the delegate as it is; the remote proxy also forwards it without
	 * converting it to bytes.
	 */
	public boolean copyClientFileToServer(File file) throws FunctionMException
	{
		return getFunctionService().copyClientFileToServer(file);
	}

	public boolean deleteNativeFunction(String func_id, String funcEName) throws FunctionMException
	{
		return getFunctionService().deleteNativeFunction(func_id, funcEName);
	}

	public File getFuncFileFromServerByTempletId(String templetId) throws FunctionMException
	{
		return getFunctionService().getFuncFileFromServerByTempletId(templetId);
	}

	/**
	 * No return value and no checked exception, so the caller gets no signal of whether the copy
	 * happened.
	 */
	public void copyFile(File file, String targetPath)
	{
		getFunctionService().copyFile(file, targetPath);
	}

	public FunctionBean[] getAllFunctionBeanList() throws FunctionMException
	{
		return getFunctionService().getAllFunctionBeanList();
	}

	public FunctionConfig getFunctionConfigByFuncId(String func_id) throws FunctionMException
	{
		return getFunctionService().getFunctionConfigByFuncId(func_id);
	}

	/**
	 * The catch also takes a FunctionMException thrown by the delegate and wraps it in a new one,
	 * so callers may find the real cause one level deeper than in the other methods.
	 */
	public List getFunctionBeanListByClassFatify(String classFatify, String sysId)
			throws FunctionMException
	{
		try
		{
			return getFunctionService().getFunctionBeanListByClassFatify(classFatify, sysId);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	/**
	 * Same wrapping as above; with the remote proxy, whose getParamByFuncId has no try block, this
	 * is where runtime failures on that path become FunctionMException.
	 */
	public List getParamByFuncId(CellFunction cellFunc) throws FunctionMException
	{
		try
		{
			return getFunctionService().getParamByFuncId(cellFunc);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public CellFunction getFunctionByEname(String eName) throws FunctionMException
	{
		return getFunctionService().getFunctionByEname(eName);
	}

	public String getFuncIdByTempletId(String templetId) throws FunctionMException
	{
		return getFunctionService().getFuncIdByTempletId(templetId);
	}

}
