/*
 * Stores function definitions as Java-serialized FunctionConfig objects in .func files. Each file
 * holds one template, with its native functions nested in the template's native function list.
 * FunctionBean objects from callers pass through toConfig before they are written and come back
 * through cloneBean or cloneBeanNoNativeFunc. Server files are found by getServerFile, which
 * matches English names ignoring case. Native-function changes read the template file, change its
 * list and rewrite the whole file. doFreshFunction walks the function folder and inserts one
 * database row per template and per native function.
 */
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportPathManager;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionAllDAO;
import com.milatec.pf.reportcy.functionm.ui.FunctionConfig;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.FRContext;
import com.fr.report.script.FunctionDef;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 函数定义文件(*.func)的管理. 一个函数模板(及其下的本地函数)保存在一个以英文名命名的 func 文件中,
 * 文件内容是序列化的 FunctionConfig; 服务器上的文件在函数文件夹(ReportPathManager.getFuncFolder)下.
 */
public class FunctionManager {

	private static final String FUNC_SUFFIX = ".func";

	public FunctionManager() {
	}

	// ---------------------------------------------------------------- 读写

	/**
	 * 服务器函数文件夹中英文名为 funcEName 的函数定义(FunctionConfig); 文件不存在时为 null.
	 */
	public Object getFactoryBean(String funcEName) throws Exception {
		File file = getServerFile(funcEName);
		// getServerFile can return a path that does not exist; isFile then yields null, as it also
		// does for a directory of that name.
		return file.isFile() ? getFactoryBean(file) : null;
	}

	/**
	 * func 文件中的函数定义(FunctionConfig).
	 */
	public Object getFactoryBean(File file) throws Exception {
		FileInputStream fis = new FileInputStream(file);
		try {
			// The object is returned as read; callers such as getTemplet check its type. Closing
			// the file stream in finally releases the file even when deserialization fails.
			return new ObjectInputStream(fis).readObject();
		} finally {
			fis.close();
		}
	}

	private static void writeConfig(FunctionConfig config, File file) throws IOException {
		// Creates the parent folders first, so a new server file or an export path in a missing
		// folder can be written. The absolute path guarantees there is a parent to create.
		FileEx.makeDirs(file.getAbsoluteFile().getParentFile());
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(config);
		} finally {
			out.close();
		}
	}

	/**
	 * 英文名不分大小写 (报表运算按小写的英文名查找函数): 已有同名(不计大小写)的文件时用它.
	 */
	private static File getServerFile(String funcEName) throws IOException {
		// Example: for "SumX" the path "SumX.func" is tried first. If it is missing but
		// "sumx.func" exists in that folder, the existing file is used, so rewrites keep its
		// spelling and no second file appears.
		File file = ReportTools.getServerFuncFilePathByFileName(funcEName + FUNC_SUFFIX);
		// listFiles is null when the folder is missing; the unmatched path is then returned, and
		// writeConfig creates the folder.
		File[] files = file.getAbsoluteFile().getParentFile().listFiles();
		for (int i = 0; !file.isFile() && files != null && i < files.length; i++) {
			if (files[i].getName().equalsIgnoreCase(file.getName())) {
				file = files[i];
			}
		}
		return file;
	}

	/**
	 * 按函数模板建立服务器上的函数文件.
	 */
	public boolean createFuncFileByModel(FunctionBean bean) throws Exception {
		// Overwrites any existing file for the same name, ignoring case. The result is always
		// true, and failures surface only as exceptions.
		writeConfig(toConfig(bean), getServerFile(bean.getFuncEName()));
		return true;
	}

	/**
	 * 把函数模板导出到客户端的文件 filePath.
	 */
	public void createFuncFileByModelForClient(FunctionBean bean, String filePath) throws Exception {
		// The client path is used as given; no .func suffix is added.
		writeConfig(toConfig(bean), new File(filePath));
	}

	/**
	 * 把(由函数类得到的)函数保存为目录 dir 下的 "英文名.func".
	 */
	public boolean createFuncFileByClass(FunctionBean bean, String dir) throws Exception {
		// Unlike the server methods, this builds the name directly, with no case-insensitive
		// search in dir.
		writeConfig(toConfig(bean), new File(dir, bean.getFuncEName() + FUNC_SUFFIX));
		return true;
	}

	/**
	 * 把函数文件复制到 targetPath (是目录时复制到其下, 文件名不变).
	 */
	public void copyFile(File file, String targetPath) {
		// An existing directory target receives a copy under the same file name; any other path is
		// taken as the target file itself.
		File target = new File(targetPath);
		if (target.isDirectory()) {
			target = new File(target, file.getName());
		}
		try {
			FileEx.copy(file, target);
		} catch (IOException ex) {
			// Copy failures are logged and not thrown, so the caller cannot tell whether the copy
			// succeeded.
			Log.logger.error("", ex);
		}
	}

	// ---------------------------------------------------------------- 本地函数

	/**
	 * 在英文名为 templetFuncEName 的函数模板下加一个本地函数.
	 */
	public boolean createNativeFuncByFuncBean(FunctionBean nativeBean, String templetFuncEName) throws Exception {
		FunctionConfig templet = getTemplet(templetFuncEName);
		// A missing template file, or one that does not hold a FunctionConfig, returns false and
		// writes nothing.
		if (templet == null) {
			return false;
		}
		List list = templet.getNativeFunctionList() == null ? new ArrayList() : templet.getNativeFunctionList();
		// English names are not checked for duplicates; adding the same name twice stores two
		// entries.
		list.add(toConfig(nativeBean));
		templet.setNativeFunctionList(list);
		writeConfig(templet, getServerFile(templetFuncEName));
		return true;
	}

	/**
	 * 把函数模板下英文名为 oldEName 的本地函数换成 nativeBean.
	 */
	public boolean editNativeFuncByFuncBean(FunctionBean nativeBean, String templetFuncEName, String oldEName)
			throws Exception {
		FunctionConfig templet = getTemplet(templetFuncEName);
		if (templet == null || templet.getNativeFunctionList() == null) {
			return false;
		}
		List list = templet.getNativeFunctionList();
		for (int i = 0; i < list.size(); i++) {
			// The first entry whose English name equals oldEName, ignoring case, is replaced and
			// the file rewritten; a null oldEName matches nothing.
			if (oldEName != null && oldEName.equalsIgnoreCase(((FunctionConfig) list.get(i)).getFuncEName())) {
				list.set(i, toConfig(nativeBean));
				writeConfig(templet, getServerFile(templetFuncEName));
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除函数模板下英文名为 funcEName 的本地函数.
	 */
	public boolean delNativeFunction(String templetFuncEName, String funcEName) throws Exception {
		FunctionConfig templet = getTemplet(templetFuncEName);
		if (templet == null || templet.getNativeFunctionList() == null) {
			return false;
		}
		for (Iterator it = templet.getNativeFunctionList().iterator(); it.hasNext();) {
			if (funcEName != null && funcEName.equalsIgnoreCase(((FunctionConfig) it.next()).getFuncEName())) {
				// Removing through the iterator changes the template's own list, which is then
				// written back with the entry gone.
				it.remove();
				writeConfig(templet, getServerFile(templetFuncEName));
				return true;
			}
		}
		return false;
	}

	/**
	 * Any content other than a FunctionConfig gives null, which the native-function methods turn
	 * into a false result.
	 */
	private FunctionConfig getTemplet(String templetFuncEName) throws Exception {
		Object obj = getFactoryBean(templetFuncEName);
		return obj instanceof FunctionConfig ? (FunctionConfig) obj : null;
	}

	// ---------------------------------------------------------------- 其他

	/**
	 * 按函数文件重建数据库中的函数记录: 每个函数模板及其本地函数各插入一条.
	 * (调用者先删除了原有的记录.)
	 */
	public boolean doFreshFunction() throws Exception {
		File dir = new File(ReportPathManager.getFuncFolder());
		String[] names = FileEx.getFolderFileNames(dir, new FilenameFilter() {
			public boolean accept(File d, String name) {
				return name.toLowerCase().endsWith(FUNC_SUFFIX);
			}
		});
		// With no file names there is nothing to insert, and the result is true.
		if (names == null) {
			return true;
		}
		FunctionAllDAO dao = new FunctionAllDAO();
		// The result stays true only if every insert returns true. The non-short-circuit &= keeps
		// inserting after a failure instead of stopping.
		boolean isOk = true;
		for (int i = 0; i < names.length; i++) {
			Object obj = getFactoryBean(new File(dir, names[i]));
			// Files that do not hold a FunctionConfig are skipped. A read exception propagates and
			// stops the loop, leaving the rows inserted so far in place.
			if (!(obj instanceof FunctionConfig)) {
				continue;
			}
			FunctionConfig config = (FunctionConfig) obj;
			// The template row is built without native functions; each native function is then
			// inserted as its own row.
			isOk &= dao.insertFunctionTemplet(cloneBeanNoNativeFunc(config));
			List natives = config.getNativeFunctionList();
			for (int j = 0; natives != null && j < natives.size(); j++) {
				isOk &= dao.insertFunctionTemplet(cloneBeanNoNativeFunc((FunctionConfig) natives.get(j)));
			}
		}
		return isOk;
	}

	/**
	 * 英文名是否是报表引擎中已注册的公用函数(不区分大小写).
	 */
	public boolean isPublicFunc(String funcEName) {
		com.fr.report.script.FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();
		if (funcEName == null || functionManager == null) {
			return false;
		}
		// A linear scan over the engine's registered definitions, comparing names ignoring case.
		for (int i = 0; i < functionManager.getFunctionDefCount(); i++) {
			FunctionDef def = functionManager.getFunctionDef(i);
			if (def != null && funcEName.equalsIgnoreCase(def.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 以无参构造建立类 className 的实例(函数类).
	 */
	public Object getClassInstance(String className) throws Exception {
		// Needs an accessible no-argument constructor. Class-loading and construction errors
		// propagate to the caller.
		return Class.forName(className).newInstance();
	}

	/**
	 * FunctionConfig 转成 FunctionBean, 带本地函数.
	 */
	public FunctionBean cloneBean(FunctionConfig config) {
		FunctionBean bean = cloneBeanNoNativeFunc(config);
		bean.setNativeFunctionList(config.getNativeFunctionList());
		return bean;
	}

	/**
	 * FunctionConfig 转成 FunctionBean, 不带本地函数.
	 */
	public FunctionBean cloneBeanNoNativeFunc(FunctionConfig config) {
		FunctionBean bean = new FunctionBean();
		bean.setFuncID(config.getFuncId());
		bean.setFuncClassify(config.getFuncClassify());
		bean.setFuncEName(config.getFuncEName());
		bean.setFuncName(config.getFuncName());
		bean.setFuncRemark(config.getFuncRemark());
		bean.setFuncType(config.getFuncType());
		bean.setIsFuncOrTemplet(config.getIsFuncOrTemplet());
		bean.setSQL(config.getSQL());
		bean.setTempletID(config.getTempletId());
		bean.setSysId(config.getSysId());
		bean.setPath(config.getPath());
		List parameters = new ArrayList();
		IParameter[] array = config.getParameters();
		// A null parameter array gives an empty list instead of null.
		for (int i = 0; array != null && i < array.length; i++) {
			parameters.add(array[i]);
		}
		bean.setParameters(parameters);
		return bean;
	}

	private static FunctionConfig toConfig(FunctionBean bean) {
		FunctionConfig config = new FunctionConfig();
		config.setFuncId(bean.getFuncID());
		config.setFuncClassify(bean.getFuncClassify());
		config.setFuncEName(bean.getFuncEName());
		config.setFuncName(bean.getFuncName());
		config.setFuncRemark(bean.getFuncRemark());
		config.setFuncType(bean.getFuncType());
		config.setIsFuncOrTemplet(bean.getIsFuncOrTemplet());
		config.setSQL(bean.getSQL());
		config.setTempletId(bean.getTempletID());
		config.setSysId(bean.getSysId());
		config.setPath(bean.getPath());
		// The native function list is passed on as held by the bean, so toConfig of a template
		// keeps its native functions.
		config.setNativeFunctionList(bean.getNativeFunctionList());
		List parameters = bean.getParameters();
		if (parameters != null) {
			List list = new ArrayList();
			for (int i = 0; i < parameters.size(); i++) {
				// Only IParameter entries are kept; a null list leaves the config's parameters
				// unset.
				if (parameters.get(i) instanceof IParameter) {
					list.add(parameters.get(i));
				}
			}
			config.setParameters((IParameter[]) list.toArray(new IParameter[list.size()]));
		}
		return config;
	}
}
