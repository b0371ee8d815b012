/*
 * Forwards log saves to a LogServiceLogic instance that is created by reflection on first use and
 * cached in logService for later calls. If creation fails, the cache stays null, both save methods
 * return false, and the next call tries again.
 */
package com.milatec.pf.reportcy.common.service.savelog.op;

import com.milatec.pf.reportcy.common.service.savelog.ibs.ILogService;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.fr.base.core.FRCoreContext;

import java.util.Map;

public class LogServiceOpImplServer implements ILogServiceOp {
	/**
	 * Reflective no-argument instantiation; load or construction failures are printed and turn
	 * into a null result.
	 */
	private Object getInstanceoByClassForName(String className) {
		Object bean = null;
		try {

			// 取得类
			Class loadedClass = FRCoreContext.classForName(className);
			bean = loadedClass.newInstance();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return bean;
	}

	private ILogService logService = null;

	private ILogService getLogService() {
		Object bean = null;
		// Reflection runs only while the cache is empty, so a successful instance is reused for
		// the life of this object.
		if (logService == null) {
			String clazz = "com.milatec.pf.reportcy.common.service.savelog.bs.LogServiceLogic";
			bean = getInstanceoByClassForName(clazz);
			logService = (ILogService) bean;
		}
		return logService;
	}

	@Override
	public boolean saveLogException(LogExceptionBean logExceptionBean)
			throws Exception {
		boolean rs = false;
		ILogService service = this.getLogService();
		if (service != null) {
			rs = service.saveLogException(logExceptionBean);
		}
		return rs;
	}

	@Override
	public boolean saveClientProperty(String ip, Map clientPropMap)
			throws Exception {
		boolean rs = false;
		ILogService service = this.getLogService();
		if (service != null) {
			rs = service.saveClientProperty(ip, clientPropMap);
		}
		return rs;
	}
}
