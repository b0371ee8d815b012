/*
 * Implements the IFunctionManager operations for fill functions, their templets and their
 * categories. Most methods forward to a FunctionDAO that is created on first use or injected
 * through setFunctionDAO, and the function lookups share one findFunctionList call keyed by a
 * column name. impFunctionTemplets turns a loaded IFunction into a new templet record.
 * getServerRuntimeJarUrl and getClassInJarUrl use JarLoader to list the runtime jars and the
 * IFunction classes inside one jar, caching each jar's class list in a map shared by all
 * instances.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.util.JarLoader;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionManager;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.object.FunctionTypeBean;
import com.fr.base.KeyValuePair;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * Title:函数管理模块总体上的函数管理类
 * </p>
 * <p>
 * Description: 函数管理类封装了函数管理模块所有对外的接口方法
 * </p>
 * 
 */
public class FunctionManagerLogic implements IFunctionManager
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
		// Created lazily; an injected DAO is kept, and injecting null makes the next call create a
		// fresh one.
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
		// The value is matched on the func_kind column; the ID and templet lookups below differ
		// only in the column name.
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

		// Only the first match is returned; a null or empty list gives null.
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
		// The array goes to the DAO in a single call, and its boolean result is returned as is.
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

	/**
	 * 获取全部函数模板对象集合
	 * 
	 * @return FunctionBean[]
	 * @throws FunctionMException
	 */
	public FunctionBean[] getAllFunctionTemplets() throws FunctionMException
	{
		// The DAO's array is returned directly, null included.
		FunctionBean[] result = getFunctionDAO().getAllFunctionTemplets();

		return result;
	}

	/**
	 * 将自定义函数导入模板库
	 * 
	 * @param iFunction
	 *            导入的自定义函数
	 * @return
	 * @throws FunctionMException
	 */
	public boolean impFunctionTemplets(IFunction iFunction)
			throws FunctionMException
	{
		// A null function is rejected with false before any DAO call.
		if (iFunction == null)
			return false;
		FunctionTempletBean bean = new FunctionTempletBean();
		// Parameters, names, path and remark are copied from the function's getters; the path is
		// what FunctionLoader later passes to FRCoreContext.classForName to load the class.
		bean.setParameters(iFunction.getParameters());
		bean.setTempletChName(iFunction.getFuncName());
		bean.setTempletEnName(iFunction.getFuncEName());
		// ID and kind are left as empty strings rather than taken from the function.
		bean.setTempletID("");
		bean.setTempletKind("");
		bean.setTempletPath(iFunction.getPath());
		bean.setTempletRemark(iFunction.getFuncRemark());

		boolean rs = getFunctionDAO().insertFunctionTemplet(bean);

		return rs;
	}

	/**
	 * 根据指定函数名称模糊查找函数模板
	 * 
	 * @param templetName
	 * @return 返回FunctionTempletBean类型的List对象
	 */
	public List getFunctionTempletsByName(String templetName)
			throws FunctionMException
	{
		List rs = getFunctionDAO().getFunctionTempletsByName(templetName);

		return rs;
	}

	/**
	 * 根据指定的sql查找函数模板
	 * 
	 * @param sql
	 * @return
	 */
	public List getFunctionTempletsBySql(String sql) throws FunctionMException
	{
		// The caller's SQL text is passed to the DAO as given.
		List rs = getFunctionDAO().getFunctionTempletsBySql(sql);

		return rs;
	}

	/**
	 * 删除指定的函数模板
	 * 
	 * @param functionTemplet
	 *            FunctionTempletBean
	 * @return boolean
	 */
	public boolean deleteFunctionTemplet(FunctionTempletBean functionTemplet)
			throws FunctionMException
	{
		boolean rs = getFunctionDAO().deleteFunctionTemplet(functionTemplet);

		return rs;
	}

	/**
	 * 插入一个函数模板
	 * 
	 * @param functionTempletBean
	 *            FunctionTempletBean
	 * @return boolean
	 */
	public boolean insertFunctionTemplet(FunctionTempletBean functionTempletBean)
			throws FunctionMException
	{
		boolean rs = getFunctionDAO().insertFunctionTemplet(functionTempletBean);

		return rs;
	}

	/**
	 * 通过填报函数英文名称获取对应的模板对象
	 * 
	 * @param funcEnName
	 *            String
	 * @return FunctionTempletBean
	 */
	public FunctionTempletBean findFunctionTempletByFuncEnName(String funcEnName)
			throws FunctionMException
	{
		// The lookup key is the English name, the same value impFunctionTemplets copies from
		// getFuncEName.
		return getFunctionDAO().findFunctionTempletByFuncEnName(funcEnName);
	}

	/**
	 * 获得运行环境jar包的URL
	 * 
	 * @return 返回一个keyvaluePair的kv对： key=jar包名称，value=URL的 path
	 */
	public KeyValuePair[] getServerRuntimeJarUrl()
	{
		KeyValuePair kv[] = null;
		// When JarLoader returns null the method returns null; an empty URL array gives an empty
		// result.
		URL[] url = JarLoader.getSystemClassURLs();
		if (url != null)
		{
			kv = new KeyValuePair[url.length];
			for (int i = 0; i < url.length; i++)
			{
				kv[i] = new KeyValuePair();
				String path = url[i].getPath();
				// Each pair holds the jar name that JarLoader derives from the URL path as key,
				// and the full path as value.
				String jarName = JarLoader.getJarName(path);
				kv[i].setKey(jarName);
				kv[i].setValue(path);
			}
		}
		return kv;
	}

	/**
	 * Static, so every FunctionManagerLogic instance shares it; entries keyed by jar URL are never
	 * removed, so each jar is scanned only once for the life of this class, even if its contents
	 * later change.
	 */
	private static Map classListInJarUrl = new Hashtable();

	/**
	 * 在jar中读取指定接口的实现类
	 * 
	 * @param url
	 * @return
	 */
	public List getClassInJarUrl(URL url) throws Exception
	{
		List list = (List) classListInJarUrl.get(url);
		if (list == null)
		{
			// The first request for a URL scans the jar through JarLoader for IFunction classes
			// and stores the list; later requests return that same list object, so changes a
			// caller makes to it are seen by later callers.
			list = JarLoader.loadJar(url, IFunction.class, "com.");
			classListInJarUrl.put(url, list);
		}
		return list;
	}

	/**
	 * 获取所有的函数分类
	 */
	public List getAllFunctionTypes() throws FunctionMException
	{
		List list = getFunctionDAO().getAllFunctionTypes();

		return list;
	}

	/**
	 * 插入一个函数分类对象
	 * 
	 * @param functionType
	 *            FunctionTypeBean
	 * @return boolean
	 */
	public boolean insertFunctionType(FunctionTypeBean functionType)
			throws FunctionMException
	{
		// Category inserts, edits and deletes each return the DAO's boolean without further
		// checks.
		boolean rs = getFunctionDAO().insertFunctionType(functionType);

		return rs;
	}

	/**
	 * 编辑函数分类
	 * 
	 * @param functionType
	 *            FunctionTypeBean
	 * @return boolean
	 */
	public boolean editFunctionType(FunctionTypeBean functionType)
			throws FunctionMException
	{
		boolean rs = getFunctionDAO().editFunctionType(functionType);

		return rs;
	}

	/**
	 * 删除函数分类
	 * 
	 * @param functionType
	 *            FunctionTypeBean
	 * @return boolean
	 */
	public boolean deleteFunctionType(FunctionTypeBean functionType)
			throws FunctionMException
	{
		boolean rs = getFunctionDAO().deleteFunctionType(functionType);

		return rs;
	}

	/**
	 * 判断是否存在重名的填报函数英文名
	 * 
	 * @param funcEnName
	 *            String
	 * @return boolean boolean
	 */
	public boolean findFunctionbyEnName(String funcEnName)
			throws FunctionMException
	{
		boolean rs = getFunctionDAO().findFunctionbyEnName(funcEnName);

		return rs;
	}

	/**
	 * 返回全部的填报函数信息
	 * 
	 * @return List
	 * @throws FunctionMException
	 */
	public List findAllFunctionList() throws FunctionMException
	{
		List list = getFunctionDAO().findAllFunctionList();

		return list;
	}

	/**
	 * 返回第三方开发商的填报函数信息
	 * 
	 * @throws FunctionMException
	 * @return List
	 */
	public List findAllNativeFunctionList() throws FunctionMException
	{
		return getFunctionDAO().findAllNativeFunctionList();
	}

	/**
	 * 获得全部的用户应用表信息
	 * 
	 * @throws FunctionMException
	 * @return List
	 */
	public List findAllSysAppList() throws FunctionMException
	{
		return getFunctionDAO().findAllSysAppList();
	}
}
