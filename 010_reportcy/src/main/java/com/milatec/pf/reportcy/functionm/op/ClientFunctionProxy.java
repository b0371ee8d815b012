/*
 * Client-side remote implementation of IFunctionService: each call is sent on to an
 * IFunctionOperationProxy bean that is loaded from the XML bean definition at PROP_PATH. Beans
 * that cross the boundary, such as FunctionBean, FunctionConfig, CellFunction, File and some
 * lists, are turned into byte arrays with IoUtil before sending or read back from byte arrays
 * after receiving, while strings, booleans, some lists and the bean array travel as they are. The
 * class is reached through a lazily created shared instance, and the remote bean is looked up once
 * and cached in an instance field. Most methods wrap failures in FunctionMException, but several
 * pass the bean's exceptions straight through.
 */
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.reportcy.functionm.core.CellFunction;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionOperationProxy;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionService;
import com.milatec.pf.reportcy.functionm.ui.FunctionConfig;
import com.milatec.pf.reportcy.object.FunctionBean;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 代理类
 * 
 */
public class ClientFunctionProxy implements IFunctionService
{
	/**
	 * Name passed with PROP_PATH to ReportBeanFactoryUtil to obtain the remote service bean.
	 */
	private static final String BEAN_FUNCTION_MANAGER_NAME = "functionAllManager";
	/**
	 * Resource path of the bean definition, written as a slash-separated path rather than as a
	 * package name.
	 */
	private static final String PROP_PATH = "com/milatec/pf/reportcy/functionm/op/function_client.xml";
	/**
	 * Stays null for as long as the lookup returns null, so each call retries the lookup until a
	 * bean is found.
	 */
	private IFunctionOperationProxy operationService = null;

	private static ClientFunctionProxy functionProxy = null;

	/**
	 * Creates the instance on first call and returns it afterwards; the implicit constructor is
	 * public, so other code can still build separate instances, each with its own cached bean.
	 */
	public static ClientFunctionProxy getInstance()
	{
		if (functionProxy == null)
		{
			functionProxy = new ClientFunctionProxy();
		}
		return functionProxy;
	}

	/**
	 * The bean is cast to IFunctionOperationProxy; a bean of another type throws
	 * ClassCastException here, which methods with a try block turn into FunctionMException.
	 */
	private IFunctionOperationProxy getRemoteService()
	{
		if (operationService == null)
		{
			Object bean = ReportBeanFactoryUtil.getBeanByXmlPath(PROP_PATH,
					BEAN_FUNCTION_MANAGER_NAME);
			if (bean != null)
			{
				operationService = (IFunctionOperationProxy) bean;
			}
		}
		return operationService;
	}

	/**
	 * No try block here, so any runtime exception from the bean reaches the caller unwrapped; the
	 * same holds for isExistsTempletes, findAllFuncClassFatify, deleteNativeFunction,
	 * getFuncIdByTempletId and getParamByFuncId.
	 */
	public boolean doFreshFunction() throws FunctionMException
	{
		return getRemoteService().doFreshFunction();
	}

	public boolean insertFunctionTemplet(FunctionBean functionBean) throws FunctionMException
	{
		boolean result = false;
		try
		{
			// The remote method takes the bean as bytes, so it is serialized first; both catch
			// branches below wrap the same way, so a serialization failure and a remote failure
			// look alike to the caller.
			byte[] templetBytes = IoUtil.writeObjectToByteArray(functionBean);
			result = getRemoteService().insertFunctionTemplet(templetBytes);

		}
		catch (IOException e)
		{
			throw new FunctionMException(e);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
		return result;
	}

	public boolean insertFunctionNativeTemplet(FunctionBean functionBean)
			throws FunctionMException
	{
		boolean result = false;
		try
		{
			byte[] templetBytes = IoUtil.writeObjectToByteArray(functionBean);
			result = getRemoteService().insertFunctionNativeTemplet(templetBytes);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
		return result;
	}

	public boolean deleteTempletById(String templetId) throws FunctionMException
	{
		try
		{
			return getRemoteService().deleteTempletById(templetId);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public boolean isExistsTempletes(String func_templete) throws FunctionMException
	{
		return getRemoteService().isExistsTempletes(func_templete);
	}

	public List getAllReportIdBySort(String report_sort) throws Exception
	{
		return getRemoteService().getAllReportIdBySort(report_sort);
	}

	public String getReportDataByCptFile(String reportID) throws Exception
	{
		return getRemoteService().getReportDataByCptFile(reportID);
	}

	public boolean editTempletById(FunctionBean functionBean) throws FunctionMException
	{
		try
		{
			byte[] templetBytes = IoUtil.writeObjectToByteArray(functionBean);
			return getRemoteService().editTempletById(templetBytes);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public boolean createNativeFuncTemplet(FunctionBean functionBean) throws FunctionMException
	{
		// The initial true is never returned: flag is either overwritten by the remote result or
		// the catch throws.
		boolean flag = true;
		try
		{
			byte[] templetBytes = IoUtil.writeObjectToByteArray(functionBean);
			flag = getRemoteService().createNativeFuncTemplet(templetBytes);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
		return flag;
	}

	public boolean editNativeFuncTemplet(FunctionBean functionBean, String eName)
			throws FunctionMException
	{
		boolean flag = true;
		try
		{
			byte[] templetBytes = IoUtil.writeObjectToByteArray(functionBean);
			// Only the bean is serialized; eName goes to the remote method as a plain string.
			flag = getRemoteService().editNativeFuncTemplet(templetBytes, eName);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
		return flag;
	}

	public boolean existFuncbyEnName(String funcEnName) throws FunctionMException
	{
		try
		{
			return getRemoteService().existFuncbyEnName(funcEnName);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public List findAllFunctionClassFatifyBySysId(String sysId) throws FunctionMException
	{
		try
		{
			return getRemoteService().findAllFunctionClassFatifyBySysId(sysId);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public List findAllFuncClassFatify() throws FunctionMException
	{
		return getRemoteService().findAllFuncClassFatify();
	}

	public List findAllFunctionList(String sysId, String classFatify) throws FunctionMException
	{
		try
		{
			return getRemoteService().findAllFunctionList(sysId, classFatify);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public List findAllNativeFunctionList(String sysId, String classFatify)
			throws FunctionMException
	{
		try
		{
			return getRemoteService().findAllNativeFunctionList(sysId, classFatify);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public List findAllSysAppList() throws FunctionMException
	{
		try
		{
			return getRemoteService().findAllSysAppList();
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public FunctionBean findFunctionbyEnName(String funcEnName) throws FunctionMException
	{
		try
		{
			// The reply is expected to be a serialized FunctionBean; a reply of another type fails
			// the cast inside the try and comes out as FunctionMException.
			byte[] templetBytes = getRemoteService().findFunctionbyEnName(funcEnName);
			Object obj = IoUtil.readObjectFromByteArray(templetBytes);
			return (FunctionBean) obj;
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public FunctionBean findFunctionbyTemplet(String templetId) throws FunctionMException
	{
		try
		{
			byte[] templetBytes = getRemoteService().findFunctionbyTemplet(templetId);
			Object obj = IoUtil.readObjectFromByteArray(templetBytes);
			return (FunctionBean) obj;
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public boolean copyClientFileToServer(File file) throws FunctionMException
	{
		try
		{
			// The File is passed as an object, not converted to bytes the way the beans are.
			return getRemoteService().copyClientFileToServer(file);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	public boolean deleteNativeFunction(String func_id, String funcEName) throws FunctionMException
	{
		return getRemoteService().deleteNativeFunction(func_id, funcEName);
	}

	public File getFuncFileFromServerByTempletId(String templetId) throws FunctionMException
	{
		Object obj = null;
		try
		{
			// The reply holds a serialized java.io.File, and serializing a File keeps only its
			// path, so the caller receives a path rather than the file's content.
			byte[] fileByte = getRemoteService().getFuncFileFromServerByTempletId(templetId);

			System.out.println("~~~~~~~~~fileByte=" + fileByte + "~~~~~~~~~");
			obj = IoUtil.readObjectFromByteArray(fileByte);
			System.out.println("~~~~~~~~~obj=" + obj + "~~~~~~~~~");
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
		// A null deserialized value gives null, and anything else is cast to File outside the try.
		return obj == null ? null : (File) obj;
	}

	public void copyFile(File file, String targetPath)
	{
		getRemoteService().copyFile(file, targetPath);
	}

	public FunctionBean[] getAllFunctionBeanList() throws FunctionMException
	{
		try
		{
			// The array comes back already typed from the bean, with no IoUtil step.
			return getRemoteService().getAllFunctionBeanList();
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
	}

	/**
	 * Makes the same remote call as findFunctionbyTemplet but returns the deserialized object
	 * without a cast, so the type check is left to the caller.
	 */
	public Object getFactoryBean(String templetId) throws FunctionMException
	{
		Object obj = null;
		byte[] listByte = null;
		try
		{
			listByte = getRemoteService().findFunctionbyTemplet(templetId);
			obj = IoUtil.readObjectFromByteArray(listByte);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
		return obj;
	}

	public FunctionConfig getFunctionConfigByFuncId(String func_id) throws FunctionMException
	{
		Object obj = null;

		byte[] listByte = null;

		try
		{
			listByte = getRemoteService().getFunctionConfigByFuncId(func_id);
			obj = IoUtil.readObjectFromByteArray(listByte);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
		// The cast is outside the try, so a reply of the wrong type throws ClassCastException
		// directly rather than FunctionMException; getFunctionBeanListByClassFatify and
		// getFunctionByEname behave the same way.
		return (FunctionConfig) obj;
	}

	public List getFunctionBeanListByClassFatify(String classFatify, String sysId)
			throws FunctionMException
	{
		Object obj = null;

		byte[] listByte = null;

		try
		{
			listByte = getRemoteService().getFunctionBeanListByClassFatify(classFatify, sysId);
			obj = IoUtil.readObjectFromByteArray(listByte);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
		// A null reply that deserializes to null gives a null list, not an empty one.
		return (List) obj;
	}

	public CellFunction getFunctionByEname(String eName) throws FunctionMException
	{
		Object obj = null;
		byte[] cellFunctionByte = null;
		try
		{
			cellFunctionByte = getRemoteService().getFunctionByEname(eName);
			obj = IoUtil.readObjectFromByteArray(cellFunctionByte);
		}
		catch (Exception e)
		{
			throw new FunctionMException(e);
		}
		return (CellFunction) obj;
	}

	public String getFuncIdByTempletId(String templetId) throws FunctionMException
	{
		return getRemoteService().getFuncIdByTempletId(templetId);
	}

	/**
	 * The CellFunction goes to the bean as an object rather than bytes, and the List comes back
	 * directly.
	 */
	public List getParamByFuncId(CellFunction cellFunc) throws FunctionMException
	{
		return getRemoteService().getParamByFuncId(cellFunc);
	}
}
