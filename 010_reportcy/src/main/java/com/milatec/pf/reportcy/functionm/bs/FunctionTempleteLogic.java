/*
 * Business-logic layer for function templates that passes most reads and writes straight to a
 * lazily created FunctionDAO. It also finds the server's runtime classpath jars and lists the
 * classes in a jar that implement IFunction. Jar scan results are cached in a map shared by all
 * instances, so each URL is scanned once per class loader. impFunctionTemplets turns one IFunction
 * into a FunctionTempletBean before inserting it.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.util.JarLoader;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionTempletM;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.fr.base.KeyValuePair;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:函数模板的逻辑层
 * </p>
 *
 * <p>
 * Description: 获得函数模板，把修改的函数模板写入到数据库中。
 * </p>
 */
public class FunctionTempleteLogic implements IFunctionTempletM {
	/**
	 * Created on the first getFunctionDAO call unless setFunctionDAO supplies one first.
	 */
	private FunctionDAO functionDAO = null;// 函数模板的DAO
	// 按jar的URL缓存其中实现了IFunction接口的类列表
	private static Map classListInJarUrl = new Hashtable();

	public FunctionTempleteLogic() {
	}

	/**
	 * 得到该函数逻辑的DAO层实例
	 *
	 * @return
	 */
	public FunctionDAO getFunctionDAO() {
		// If setFunctionDAO(null) was called, this builds a fresh default DAO on the next access.
		if (null == functionDAO) {
			functionDAO = new FunctionDAO();
		}
		return functionDAO;
	}

	/**
	 * 设置DAO层
	 *
	 * @param functionDAO
	 */
	public void setFunctionDAO(FunctionDAO functionDAO) {
		this.functionDAO = functionDAO;
	}

	/**
	 * 获得所有的函数模板
	 *
	 * @return
	 * @throws FunctionMException
	 */
	public FunctionBean[] getAllFunctionTemplets() throws FunctionMException {
		return getFunctionDAO().getAllFunctionTemplets();
	}

	/**
	 * 要从程序包中导出函数到函数模板表中。
	 *
	 * @param iFunction
	 * @return
	 * @throws FunctionMException
	 */
	public boolean impFunctionTemplets(IFunction iFunction)
			throws FunctionMException {
		// A null function is rejected with false before the DAO is touched.
		if (iFunction == null) {
			return false;
		}

		FunctionTempletBean bean = new FunctionTempletBean();
		bean.setParameters(iFunction.getParameters());
		bean.setTempletChName(iFunction.getFuncName());
		bean.setTempletEnName(iFunction.getFuncEName());
		// ID and kind are not taken from the function; they are stored as empty strings.
		bean.setTempletID("");
		bean.setTempletKind("");
		bean.setTempletPath(iFunction.getPath());
		bean.setTempletRemark(iFunction.getFuncRemark());
		return getFunctionDAO().insertFunctionTemplet(bean);
	}

	/**
	 * 获取指定名字的函数模板。
	 *
	 * @param templetName
	 * @return
	 * @throws FunctionMException
	 */
	public List getFunctionTempletsByName(String templetName)
			throws FunctionMException {
		return getFunctionDAO().getFunctionTempletsByName(templetName);
	}

	/**
	 * 执行一句SQL来得到函数模板。
	 *
	 * @param sql
	 * @return
	 * @throws FunctionMException
	 */
	public List getFunctionTempletsBySql(String sql) throws FunctionMException {
		return getFunctionDAO().getFunctionTempletsBySql(sql);
	}

	/**
	 * 删除一个函数模板定义
	 *
	 * @param functionTemplet
	 * @return
	 * @throws FunctionMException
	 */
	public boolean deleteFunctionTemplet(FunctionTempletBean functionTemplet)
			throws FunctionMException {
		return getFunctionDAO().deleteFunctionTemplet(functionTemplet);
	}

	/**
	 * 增加一个函数模板定义
	 *
	 * @param functionTempletBean
	 * @return
	 * @throws FunctionMException
	 */
	public boolean insertFunctionTemplet(FunctionTempletBean functionTempletBean)
			throws FunctionMException {
		return getFunctionDAO().insertFunctionTemplet(
				functionTempletBean);
	}

	/**
	 * 用英文名字得到函数模板
	 *
	 * @param funcEnName
	 * @return
	 * @throws FunctionMException
	 */
	public FunctionTempletBean findFunctionTempletByFuncEnName(
			String funcEnName) throws FunctionMException {
		return getFunctionDAO().findFunctionTempletByFuncEnName(funcEnName);
	}

	/**
	 * 获得当前符合下载条件的服务端的jar文件, 指的是Server的runtime classpath
	 *
	 * @return
	 */
	public KeyValuePair[] getServerRuntimeJarUrl() {
		// Stays null when JarLoader reports no URLs, so callers must handle a null array.
		KeyValuePair[] kv = null;
		URL[] url = JarLoader.getSystemClassURLs();
		if (url != null) {
			kv = new KeyValuePair[url.length];
			for (int i = 0; i < url.length; i++) {
				kv[i] = new KeyValuePair();
				// For each classpath URL, the key is the jar name taken from the URL path and the
				// value is the full path; both come from the same path string.
				String path = url[i].getPath();
				String jarName = JarLoader.getJarName(path);
				kv[i].setKey(jarName);
				kv[i].setValue(path);
			}
		}

		return kv;
	}

	/**
	 * Method getClassInJarUrl. 获得指定jar文件中实现了iFunction接口的类
	 *
	 * @param url
	 * @return List
	 * @throws Exception
	 */
	public List getClassInJarUrl(URL url) throws Exception {
		// Cache lookup by URL; entries are only ever added here, so a scanned jar is never
		// rescanned while the class is loaded.
		List list = (List) classListInJarUrl.get(url);
		if (list == null) {
			list = JarLoader
					.loadJar(
							url,
							IFunction.class, "com.");
			// The key is the URL object, so two URLs that compare unequal are scanned and cached
			// separately.
			classListInJarUrl.put(url, list);
		}
		return list;
	}

	/**
	 * 看某个英文名的函数是否已经存在在库中
	 *
	 * @param funcEnName
	 * @return
	 */
	public boolean findFunctionbyEnName(String funcEnName)
			throws FunctionMException {
		return getFunctionDAO().findFunctionbyEnName(funcEnName);
	}
}
