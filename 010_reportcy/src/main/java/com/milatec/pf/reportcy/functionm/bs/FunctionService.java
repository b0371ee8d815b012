/*
 * Manages report cell functions and their templates across two stores: `.func` configuration files
 * handled through `FunctionManager`, and database rows reached through a `FunctionAllDAO` held in
 * a field and created on first use. Create and edit operations write the configuration file first
 * and touch the database only when that step reports success; deletions remove the file, then the
 * rows. Name lookups ask the database which configuration owns a function, load that
 * `FunctionConfig` with `getFactoryBean`, and then use either the configuration itself or one of
 * its native functions to build a `CellFunction` or a `FunctionBean`. Many methods print or
 * swallow exceptions and report failure as false or null instead of throwing.
 */
package com.milatec.pf.reportcy.functionm.bs;

import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.ReportPathManager;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionAllDAO;
import com.milatec.pf.reportcy.functionm.core.CellFunction;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.functionm.ibs.IFunctionService;
import com.milatec.pf.reportcy.functionm.op.FunctionManager;
import com.milatec.pf.reportcy.functionm.ui.FunctionConfig;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.UUIDRandom;
import com.fr.report.parameter.Parameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FunctionService implements IFunctionService
{
	/**
	 * The database deletion runs first and outside the try, so its `FunctionMException`
	 * propagates, while any exception from the rebuild through `FunctionManager` becomes false.
	 */
	public boolean doFreshFunction() throws FunctionMException
	{
		getFunctionAllDAO().deleteAllFunction();
		FunctionManager fm = new FunctionManager();
		try
		{
			return fm.doFreshFunction();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Delegates to the DAO, filtering by system id and classification.
	 */
	public List findAllFunctionList(String sysId, String classFatify) throws FunctionMException
	{
		return getFunctionAllDAO().findAllFunctionList(sysId, classFatify);
	}

	public FunctionBean[] getAllFunctionBeanList() throws FunctionMException
	{
		return getFunctionAllDAO().getAllFunctionBeanList();
	}

	public List findAllNativeFunctionList(String sysId, String classFatify) throws FunctionMException
	{
		return getFunctionAllDAO().findAllNativeFunctionList(sysId, classFatify);
	}

	public List findAllSysAppList() throws FunctionMException
	{
		return getFunctionAllDAO().findAllSysAppList();
	}

	public List findAllFunctionClassFatifyBySysId(String sysId) throws FunctionMException
	{
		return getFunctionAllDAO().findAllFunctionClassFatify(sysId);
	}

	public List findAllFuncClassFatify() throws FunctionMException
	{
		return getFunctionAllDAO().findAllFuncClassFatify();
	}

	public boolean findFuncbyEnName(String funcEnName) throws FunctionMException
	{
		return getFunctionAllDAO().findFuncbyEnName(funcEnName);
	}
	/**
	 * Runs the same DAO query as `findFuncbyEnName`, so both methods answer identically.
	 */
	public boolean existFuncbyEnName(String funcEnName) throws FunctionMException
	{
		return getFunctionAllDAO().findFuncbyEnName(funcEnName);
	}

	public FunctionBean findFunctionbyEnName(String funcEnName) throws FunctionMException
	{
		return null;
	}

	/**
	 * Resolves the templet id to its function id through the database, loads that configuration
	 * and copies its fields into a new bean; a lookup exception is printed and then handled like a
	 * missing configuration, returning null.
	 */
	public FunctionBean findFunctionbyTemplet(String templetId) throws FunctionMException
	{
		FunctionManager serverManaer = new FunctionManager();
		FunctionBean fbean = new FunctionBean();
		String ename = getFuncIdByTempletId(templetId);
		Object obj = null;
		try
		{
			obj = serverManaer.getFactoryBean(ename);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (obj == null)
		{
			System.out.println(templetId + "模板不存在!");
			return null;
		}
		fbean.setFuncID(((FunctionConfig) obj).getFuncId());
		fbean.setFuncClassify(((FunctionConfig) obj).getFuncClassify());
		fbean.setFuncEName(((FunctionConfig) obj).getFuncEName());
		fbean.setFuncName(((FunctionConfig) obj).getFuncName());
		fbean.setFuncRemark(((FunctionConfig) obj).getFuncRemark());
		fbean.setFuncType(((FunctionConfig) obj).getFuncType());
		fbean.setIsFuncOrTemplet(((FunctionConfig) obj).getIsFuncOrTemplet());
		fbean.setSQL(((FunctionConfig) obj).getSQL());
		fbean.setTempletID(((FunctionConfig) obj).getTempletId());
		fbean.setNativeFunctionList(((FunctionConfig) obj).getNativeFunctionList());
		fbean.setSysId(((FunctionConfig) obj).getSysId());
		fbean.setPath(((FunctionConfig) obj).getPath());
		IParameter[] para = ((FunctionConfig) obj).getParameters();
		List paraList = new ArrayList();
		// A null or empty parameter array leaves an empty list, so the bean never receives a null
		// parameter list.
		if (para != null && para.length > 0)
		{
			for (int k = 0; k < para.length; k++)
			{
				paraList.add(para[k]);
			}
		}
		fbean.setParameters(paraList);
		return fbean;
	}

	/**
	 * When the configuration file step returns false the database insert is skipped; any exception
	 * from either step yields false.
	 */
	public boolean insertFunctionTemplet(FunctionBean functionBean) throws FunctionMException
	{
		boolean flag = true;
		// 首先添加模板类型对象配置文件，如果添加成功，再向数据库中添加
		FunctionManager serverManaer = new FunctionManager();
		try
		{
			flag = serverManaer.createFuncFileByModel(functionBean);
			if (flag == true)
			{
				flag = getFunctionAllDAO().insertFunctionTemplet(functionBean);
			}
		}
		catch (Exception e)
		{
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Writes only the database row and creates no configuration file, as native functions are
	 * stored inside their template's file.
	 */
	public boolean insertFunctionNativeTemplet(FunctionBean functionBean) throws FunctionMException
	{
		return getFunctionAllDAO().insertFunctionTemplet(functionBean);
	}

	/**
	 * Editing is a full delete and re-insert: the delete result is ignored, so editing continues
	 * even if the old file was absent, and false is returned only when `insertFunctionTemplet`
	 * fails.
	 */
	public boolean editTempletById(FunctionBean functionBean) throws FunctionMException
	{
		// ------1.对配置文件的处理-----------------
		// 首先删除原有模板配置文件及数据库记录
		deleteTempletById(functionBean.getTempletID());
		// 为新的模板创建配置文件
		if (!insertFunctionTemplet(functionBean))
			return false;
		// -------2.数据库信息的处理---------------
		// 将模板下的本地函数重新写入数据库
		FunctionManager fManager = new FunctionManager();
		// Elements must be `FunctionConfig` objects; each is cloned into a bean and inserted as
		// its own database row, with each insert result ignored.
		List nativeFunctionList = functionBean.getNativeFunctionList();
		if (nativeFunctionList != null && nativeFunctionList.size() > 0)
		{
			Iterator it = nativeFunctionList.iterator();
			FunctionConfig tempConfig = null;
			while (it.hasNext())
			{
				tempConfig = (FunctionConfig) it.next();
				FunctionBean tempBean = fManager.cloneBean(tempConfig);
				insertFunctionNativeTemplet(tempBean);
			}
		}
		return true;
	}

	/**
	 * The native function is written into the file of the template whose function id is found from
	 * the bean's templet id, and only after that succeeds into the database; any exception is
	 * wrapped in `FunctionMException`.
	 */
	public boolean createNativeFuncTemplet(FunctionBean functionBean) throws FunctionMException
	{
		FunctionManager funcMar = new FunctionManager();
		boolean flag = true;
		try
		{
			// 取得模板对应的函数标识
			String templeteFuncId = getFuncIdByTempletId(functionBean.getTempletID());
			// 把新建的本地函数传给模板的配置文件
			flag = funcMar.createNativeFuncByFuncBean(functionBean, templeteFuncId);
			if (flag == true)
			{
				// 如果添加成功，再添加到数据库
				flag = insertFunctionNativeTemplet(functionBean);
			}
			return flag;
		}
		catch (Exception e)
		{
			flag = false;

			throw new FunctionMException(e);
		}

	}

	/**
	 * `eName` is the name before editing: the template file is updated first, then the database
	 * row under the old name is deleted and the edited bean inserted; any exception is rethrown as
	 * a new `FunctionMException`.
	 */
	public boolean editNativeFuncTemplet(FunctionBean functionBean, String eName) throws FunctionMException
	{
		FunctionManager funcMar = new FunctionManager();
		String funcId = getFuncIdByTempletId(functionBean.getTempletID());
		boolean flag = true;
		try
		{
			// 把编辑的本地函数传给模板的配置文件
			flag = funcMar.editNativeFuncByFuncBean(functionBean, funcId, eName);
			if (flag == true)
			{
				// 先删除数据库中的本地函数数据
				deleteNativeFuncByEname(eName);
				// 再把编辑保存的本地函数添加到数据库
				flag = insertFunctionNativeTemplet(functionBean);
			}
			return flag;
		}
		catch (Exception e)
		{
			flag = false;

			throw new FunctionMException();
		}
	}

	/**
	 * The DAO call sits on the left of `&&`, so the database rows are deleted even when the file
	 * deletion failed.
	 */
	public boolean deleteTempletById(String templetId) throws FunctionMException
	{
		// 先删除配置文件
		boolean flag = delFuncFileByTempletId(templetId);
		// 接着删除数据库中的数据
		flag = getFunctionAllDAO().deleteTempletById(templetId) && flag;
		// True only when both steps succeed; for example, a missing file (false) plus deleted rows
		// (true) gives false.
		return flag;
	}

	public boolean isExistsTempletes(String func_templete) throws FunctionMException
	{
		return getFunctionAllDAO().isExistsTempletes(func_templete);

	}

	public List getAllReportIdBySort(String report_sort) throws Exception
	{
		return getFunctionAllDAO().getAllReportIdBySort(report_sort);
	}

	public String getReportDataByCptFile(String reportID) throws Exception
	{

		return getFunctionAllDAO().getReportDataByCptFile(reportID);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.reportcy.functionm.ibs.IFunctionService#deleteNativeFunction(java.lang.String,
	 *      java.lang.String)
	 */
	public boolean deleteNativeFunction(String func_id, String funcEName) throws FunctionMException
	{
		// The native function is removed from the template file first; its database rows are
		// deleted only when that returns true, and that deletion's own result is ignored. Any
		// exception yields false.
		FunctionManager funcMar = new FunctionManager();
		boolean flag = true;
		try
		{
			flag = funcMar.delNativeFunction(func_id, funcEName);
			// 删除数据库中的数据
			if (flag == true)
				deleteNativeFuncByEname(funcEName);
		}
		catch (Exception e)
		{
			flag = false;
		}
		return flag;
	}

	/**
	 * Deletes database rows matching the English name.
	 */
	private boolean deleteNativeFuncByEname(String funcEName) throws FunctionMException
	{
		return getFunctionAllDAO().deleteFunctionByEName(funcEName);
	}

	/**
	 * The file name is the template's function id plus `.func`, so function id `abc` maps to
	 * `abc.func` in the server function folder; an `IOException` is printed and null returned.
	 */
	public File getFuncFileFromServerByTempletId(String templetId) throws FunctionMException
	{
		String ename = getFuncIdByTempletId(templetId);
		File file = null;
		try
		{
			file = ReportTools.getServerFuncFilePathByFileName(ename + ".func");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return file;
	}

	public void copyFile(File file, String targetPath)
	{
		FunctionManager fm = new FunctionManager();
		fm.copyFile(file, targetPath);
	}

	/**
	 * Exceptions from loading are printed and null is returned; the cast assumes `getFactoryBean`
	 * yields a `FunctionConfig`.
	 */
	public FunctionConfig getFunctionConfigByFuncId(String func_id) throws FunctionMException
	{
		FunctionManager fm = new FunctionManager();
		Object obj = null;
		try
		{
			obj = fm.getFactoryBean(func_id);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return (FunctionConfig) obj;
	}

	/**
	 * Deserializes a `FunctionBean` from the bytes through `IoUtil` and writes only its
	 * configuration file, with no database row; any failure, including an object of another type,
	 * gives false.
	 */
	public boolean createServerFuncFile(byte[] byteArray) throws FunctionMException
	{
		boolean flag = true;
		FunctionManager serverManaer = new FunctionManager();
		try
		{
			Object obj = IoUtil.readObjectFromByteArray(byteArray);
			FunctionBean bean = (FunctionBean) obj;
			flag = serverManaer.createFuncFileByModel(bean);
		}
		catch (Exception e)
		{
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 将客户端的模板配置文件复制到服务器上
	 * 
	 * @param File
	 *            file 客户端资源文件
	 */
	public boolean copyClientFileToServer(File file) throws FunctionMException
	{
		// The target name comes from `UUIDRandom.generateServer()` plus `.func`, so the client
		// file's own name is not kept and each call creates a new file in the function folder.
		boolean flag = true;
		String targetPath = ReportPathManager.getFuncFolder();
		FileInputStream input = null;
		FileOutputStream output = null;
		try
		{
			input = new FileInputStream(file);
			output = new FileOutputStream(targetPath + File.separator + UUIDRandom.generateServer() + ".func");
			// Copies in 5 KB chunks; `read` returns -1 at end of stream, and only `len` bytes are
			// written because the last read may fill the buffer partly.
			byte[] b = new byte[5 * 1024];
			int len = 0;
			while ((len = input.read(b)) != -1)
			{
				output.write(b, 0, len);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			flag = false;
		}
		catch (IOException e)
		{
			flag = false;
			e.printStackTrace();
		}
		finally
		{
			// Output is flushed and closed before input, and a close failure also turns the result
			// to false.
			try
			{
				if (output != null)
				{
					output.flush();
					output.close();
				}
				if (input != null)
				{
					input.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 通过分类（FATIFY）获得系统对应的函数列表，无分类时取全部函数
	 */
	public List getFunctionBeanListByClassFatify(String classFatify, String sysId) throws FunctionMException
	{
		// An empty classification routes to `getAllFuncFromFile`, which expands every row's
		// configuration and all its native functions; otherwise `getFuncFromFile` selects one
		// function per row.
		List list = getFunctionAllDAO().getFunctionBeanListByClassFatify(classFatify, sysId);
		List resultList = new ArrayList();
		if (StringEx.isEmpty(classFatify))
			resultList = getAllFuncFromFile(list);
		else
			resultList = getFuncFromFile(list);
		return resultList;
	}

	/**
	 * 根据传来的函数英文名 到所有的函数中找到它的参数
	 */
	public List getParamByFuncId(CellFunction cellFunc) throws FunctionMException
	{
		// Looks the name up through `getFunctionByEname`; an unknown name gives an empty list,
		// otherwise the matching template's or native function's parameters in array order.
		List list = new ArrayList();
		Map map = new HashMap();
		String func_enname = cellFunc.getFuncEName();
		CellFunction cell = getFunctionByEname(func_enname);
		if (cell == null)
			return list;
		IParameter[] temp = cell.getFuncParams();
		if (temp != null)
		{
			for (int i = 0; i < temp.length; i++)
			{
				list.add(temp[i]);
			}

		}
		return list;
	}

	/**
	 * 通过所有函数的英文名从文件中取出函数
	 * 
	 * @param resultList
	 */
	private List getAllFuncFromFile(List resultList)
	{
		// Each row's `func_enname` is used as a configuration id; the configuration is added only
		// when its function type is "1", while every native function under it is added regardless
		// of type. A row whose lookup or cast throws is printed and skipped, and the loop
		// continues.
		FunctionManager fM = new FunctionManager();
		List beanList = new ArrayList();
		FunctionBean fcBean = null;
		Iterator it = resultList.iterator();
		Map map = null;
		while (it.hasNext())
		{
			map = (Map) it.next();
			try
			{
				String func_id = (String) map.get("func_enname");
				Object obj = fM.getFactoryBean(func_id);// 通过函数英文名取得函数Config
				fcBean = fM.cloneBeanNoNativeFunc((FunctionConfig) obj);// 克隆单个函数
				if ("1".equals(fcBean.getFuncType()))
					beanList.add(fcBean);
				List nativeFBeanList = ((FunctionConfig) obj).getNativeFunctionList();// 取得本地函数
				Iterator nativeBeanIt = nativeFBeanList.iterator();
				while (nativeBeanIt.hasNext())
				{
					FunctionConfig tempFuncBeanConfig = (FunctionConfig) nativeBeanIt.next();
					fcBean = fM.cloneBeanNoNativeFunc(tempFuncBeanConfig);
					beanList.add(fcBean);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return beanList;

	}

	/**
	 * 通过函数英文名从文件中取出函数
	 * 
	 * @param resultList
	 */
	private List getFuncFromFile(List resultList)
	{
		// A row flagged `func_istemplet` "0" loads the configuration named by `func_enname` and
		// adds it when its type is "1"; any other flag loads the configuration of the row's
		// `func_templete` and adds each native function whose name equals `func_enname`, ignoring
		// case.
		FunctionManager fM = new FunctionManager();
		List beanList = new ArrayList();
		FunctionBean fcBean = null;
		Iterator it = resultList.iterator();
		Map map = null;
		while (it.hasNext())
		{
			map = (Map) it.next();
			try
			{
				String func_id = "";
				String enName = (String) map.get("func_enname");
				String isTemplete = (String) map.get("func_istemplet");
				// A row without `func_istemplet` makes `equals` throw, which the catch below
				// prints before skipping that row.
				if (isTemplete.equals("0"))
				{
					func_id = (String) map.get("func_enname");
					Object obj = fM.getFactoryBean(func_id);// 通过函数英文名取得函数Config
					fcBean = fM.cloneBeanNoNativeFunc((FunctionConfig) obj);// 克隆单个函数
					if ("1".equals(fcBean.getFuncType()))
						beanList.add(fcBean);
				}
				else
				{
					func_id = getFuncIdByTempletId((String) map.get("func_templete"));
					Object obj = fM.getFactoryBean(func_id);
					List nativeFBeanList = ((FunctionConfig) obj).getNativeFunctionList();// 取得本地函数
					Iterator nativeBeanIt = nativeFBeanList.iterator();
					while (nativeBeanIt.hasNext())
					{
						FunctionConfig tempFuncBeanConfig = (FunctionConfig) nativeBeanIt.next();
						if (tempFuncBeanConfig.getFuncEName().equalsIgnoreCase(enName))
						{
							fcBean = fM.cloneBeanNoNativeFunc(tempFuncBeanConfig);
							beanList.add(fcBean);
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return beanList;
	}

	/**
	 * 通过参数函数英文名从配置文件中取得函数对象
	 */
	public Object getFactoryBeanByModelEname(String func_id)
	{
		// Returns the loaded configuration object, or null after printing any exception.
		FunctionManager funcMar = new FunctionManager();
		try
		{
			return funcMar.getFactoryBean(func_id);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.reportcy.functionm.ibs.IFunctionService#getFunctionByEname(java.lang.String)
	 */
	public CellFunction getFunctionByEname(String eName) throws FunctionMException
	{
		// Only when the database has a row for the name is the owning configuration loaded; with
		// no row, no matching native function, or any exception the result is null.
		CellFunction cellFunc = null;
		List list = getFunctionAllDAO().getNativeFunctionByEname(eName);// 在数据库查找本地函数是否存在
		String func_id = "";
		if (list != null && list.size() > 0)
		{
			// Only the first row is used; its `func_enname` is the owning configuration's id, not
			// necessarily `eName`.
			Map map = (Map) list.get(0);// 通过本地函数英文名在数据库找到本地函数
			func_id = (String) map.get("func_enname");
			try
			{
				FunctionManager funcMar = new FunctionManager();
				Object obj = funcMar.getFactoryBean(func_id);
				if (obj != null)
				{
					cellFunc = new CellFunction();
					FunctionConfig functionConfig = (FunctionConfig) obj;
					// A case-insensitive match on the configuration's own name means the template
					// function itself was requested, so its parameters are used.
					if (((FunctionConfig) obj).getFuncEName().equalsIgnoreCase(eName))
					{
						IParameter[] para = functionConfig.getParameters();
						cellFunc.setFuncParams(para);
						cellFunc.setSql(functionConfig.getSQL());
						String path = functionConfig.getPath();
						cellFunc.setFunction((IFunction) funcMar.getClassInstance(path));
						cellFunc.setFuncEName(eName);
					}
					else
					{
						List nativeFuncList = functionConfig.getNativeFunctionList();
						Iterator nativeList = nativeFuncList.iterator();
						FunctionConfig fc = null;
						while (nativeList.hasNext())
						{
							fc = (FunctionConfig) nativeList.next();
							if (fc.getFuncEName().equalsIgnoreCase(eName))
							{
								cellFunc.setFuncParams(fc.getParameters());
								// SQL and the implementation class come from the owning
								// configuration, so native functions share the template's
								// implementation and differ only in their parameters.
								cellFunc.setSql(functionConfig.getSQL());
								String path = functionConfig.getPath();
								cellFunc.setFunction((IFunction) funcMar.getClassInstance(path));
								cellFunc.setFuncEName(eName);
								return cellFunc;
							}
						}
						// Reached when no native function matched, discarding the `CellFunction`
						// created above.
						cellFunc = null;
					}
				}
			}
			catch (Exception e)
			{
				cellFunc = null;
			}
		}
		return cellFunc;
	}

	/**
	 * DAO errors are printed and turned into null.
	 */
	public Map getFuncENameFromDB(List names)
	{
		try
		{
			return getFunctionAllDAO().getFuncENameFromDB(names);
		}
		catch (FunctionMException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private List funcList = null;

	/*
	 * (非 Javadoc) <p>Title: getFunctionByEnameForService</p> <p>Description:
	 * 这个方法不从数据库取函数配置</p>
	 * 
	 * @see
	 * com.milatec.pf.reportcy.functionm.ibs.IFunctionService#getFunctionByEnameForService(java
	 * .lang.String, java.lang.Object)
	 */
	public CellFunction getFunctionByEnameForService(String eName_owner,Object objTemp) throws FunctionMException
	{
		// Works like `getFunctionByEname` but uses the passed configuration instead of reading the
		// database or a file; a null object or a null or empty name gives null.
		CellFunction cellFunc = null;
		List list = null;
		String func_id = "";
		String eName = "";
		if (objTemp != null && eName_owner != null && !eName_owner.equals(""))
		{
			eName = eName_owner;
			
			try
			{
				// 使用传入的函数配置对象，而不是去读取文件或者数据库
				FunctionManager funcMar = new FunctionManager();
				Object obj = objTemp;
				if (obj != null)// 模板配置文件中有对应的本地函数的配置
				{
					cellFunc = new CellFunction();
					FunctionConfig functionConfig = (FunctionConfig) obj;
					if (((FunctionConfig) obj).getFuncEName().equalsIgnoreCase(eName))// 是模板函数
					{
						IParameter[] para = functionConfig.getParameters();
						cellFunc.setFuncParams(para);// 把模板参数告诉本地函数
						cellFunc.setSql(functionConfig.getSQL());
						String path = functionConfig.getPath();
						cellFunc.setFunction((IFunction) funcMar.getClassInstance(path));
						cellFunc.setFuncEName(eName);
					}
					else
					{
						List nativeFuncList = functionConfig.getNativeFunctionList();// 在模板下遍历所有的本地函数，然后找出模板下的本地函数

						Iterator nativeList = nativeFuncList.iterator();
						FunctionConfig fc = null;
						while (nativeList.hasNext())
						{
							fc = (FunctionConfig) nativeList.next();
							if (fc.getFuncEName().equalsIgnoreCase(eName))// 找到模板下的本地函数
							{
								// (1)先处理参数,以模板参数为模子克隆出新参数
								IParameter[] paras_model = functionConfig.getParameters();
								// Each template parameter is cast to `Parameter` and cloned, so
								// the `CellFunction` receives separate objects rather than those
								// held by the configuration; a parameter of another type throws
								// and the catch makes the result null.
								IParameter[] paras_new = new IParameter[paras_model.length];
								for (int i = 0; i < paras_model.length; i++)
								{
									paras_new[i] = (IParameter) ((Parameter) paras_model[i]).clone();// 克隆对象

								}
								// The cloned template parameters act as the model, while the
								// native function's configured parameters become the function
								// parameters.
								cellFunc.setModelParams(paras_new);// 源参数
								cellFunc.setFuncParams(fc.getParameters());// 目标参数（本地函数配置的参数）

								// (2)别忘了把SQL也告诉它
								cellFunc.setSql(functionConfig.getSQL());
								String path = functionConfig.getPath();
								cellFunc.setFunction((IFunction) funcMar.getClassInstance(path));
								cellFunc.setFuncEName(eName);
								return cellFunc;
							}
						}
						cellFunc = null;
					}
				}
			}
			catch (Exception e)
			{
				cellFunc = null;
			}
		}
		return cellFunc;
	}

	/**
	 * 按函数英文名取得参数，并用传入的同名参数替换配置中的参数
	 */
	public IParameter[] getFunctionByEnameForServiceTest(String eName, IParameter[] params) throws FunctionMException
	{
		// Finds the function as `getFunctionByEname` does, but returns parameters merged with
		// `params` by case-insensitive name; no database row, no match, any exception, or a null
		// `params` ends in null.
		CellFunction cellFunc = null;
		List list = getFunctionAllDAO().getNativeFunctionByEname(eName);// 在数据库查找本地函数是否存在
		String func_id = "";
		if (list != null && list.size() > 0)
		{
			Map map = (Map) list.get(0);// 通过本地函数英文名在数据库找到本地函数
			func_id = (String) map.get("func_enname");
			try
			{
				FunctionManager funcMar = new FunctionManager();
				Object obj = funcMar.getFactoryBean(func_id);
				if (obj != null)// 模板配置文件中有对应的本地函数的配置
				{
					cellFunc = new CellFunction();
					FunctionConfig functionConfig = (FunctionConfig) obj;
					if (((FunctionConfig) obj).getFuncEName().equalsIgnoreCase(eName))// 是模板函数
					{

						IParameter[] para = functionConfig.getParameters();
						// For the template itself, values are written into the configuration's own
						// parameter objects, and when several passed parameters share a name the
						// last one wins.
						for (int i = 0; i < para.length; i++)
						{
							String name = para[i].getName();
							for (int c = 0; c < params.length; c++)
							{
								if (params[c].getName().equalsIgnoreCase(name))
								{
									para[i].setValue(params[c].getValue());
								}
							}
						}

						return para;
					}
					else
					{
						List nativeFuncList = functionConfig.getNativeFunctionList();// 在模板下遍历所有的本地函数，然后找出模板下的本地函数

						Iterator nativeList = nativeFuncList.iterator();
						FunctionConfig fc = null;
						while (nativeList.hasNext())
						{
							fc = (FunctionConfig) nativeList.next();
							if (fc.getFuncEName().equalsIgnoreCase(eName))// 找到模板下的本地函数
							{
								// 以模板参数为基础，同名参数用传入的参数替换
								IParameter[] paras_model = functionConfig.getParameters();
								// For a native function, a new array starts from the template
								// parameters; for example, template [a, b] with passed [B=5] gives
								// [a, passed B].
								IParameter[] paras_new = new IParameter[paras_model.length];
								IParameter[] paras_native = params;
								for (int i = 0; i < paras_model.length; i++)
								{
									String name = paras_model[i].getName();
									paras_new[i] = paras_model[i];

									for (int j = 0; j < paras_native.length; j++)
									{
										if (name.equalsIgnoreCase(paras_native[j].getName()))
										{
											paras_new[i] = paras_native[j];
											// Stopping at the first match means the first passed
											// parameter with that name replaces the template
											// entry.
											break;
										}
									}
								}
								return paras_new;
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				cellFunc = null;
			}
		}
		return null;
	}

	/**
	 * False only when no `File` could be obtained; the result of `file.delete()` is not checked.
	 */
	private boolean delFuncFileByTempletId(String templetId) throws FunctionMException
	{

		boolean flag = true;
		File file = getFuncFileFromServerByTempletId(templetId);
		if (file != null)
			file.delete();
		else
			flag = false;
		return flag;
	}

	/**
	 * The DAO maps a templet id to the function id that names its `.func` file and configuration.
	 */
	public String getFuncIdByTempletId(String templetId) throws FunctionMException
	{
		return getFunctionAllDAO().getFuncIdByTempletId(templetId);
	}

	/**
	 * Reached only through `getFunctionAllDAO`, which fills it on first use, unless the setter
	 * supplied one.
	 */
	private FunctionAllDAO functionAllDAO;

	/**
	 * The first call creates a default DAO; later calls return the same instance.
	 */
	public FunctionAllDAO getFunctionAllDAO()
	{
		if (null == functionAllDAO)
		{
			functionAllDAO = new FunctionAllDAO();
		}
		return functionAllDAO;
	}

	/**
	 * Replaces the DAO used by every later call, for example to supply one before first use.
	 */
	public void setFunctionAllDAO(FunctionAllDAO functionAllDAO)
	{
		this.functionAllDAO = functionAllDAO;
	}
}
