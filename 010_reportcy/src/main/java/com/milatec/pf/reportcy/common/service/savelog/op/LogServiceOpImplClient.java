/*
 * Forwards log saves to a log service that it resolves anew on every call. Under IS.isLocalDebug()
 * it instantiates LogServiceLogic by reflection; otherwise it takes the clientLogService bean from
 * a Spring bean factory built from the XML at PROP_PATH. When no service is obtained, both save
 * methods return false without delegating.
 */
package com.milatec.pf.reportcy.common.service.savelog.op;

import com.milatec.pf.reportcy.common.service.savelog.ibs.ILogService;
import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.fr.base.core.FRCoreContext;

import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class LogServiceOpImplClient implements ILogServiceOp {

	/**
	 * Loads the named class through FRCoreContext and calls its no-argument constructor; a missing
	 * class, abstract class or inaccessible constructor prints the stack trace and yields null
	 * instead of throwing.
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

	private static final String CLIENT_LOG_SERVICE_BEAN = "clientLogService";
	private static final String PROP_PATH = "com/milatec/pf/reportcy/common/service/savelog/op/log_service_client.xml";

	private ILogService getLogService() {

		ILogService service = null;
		Object bean = null;
		if (IS.isLocalDebug()) {
			String clazz = "com.milatec.pf.reportcy.common.service.savelog.bs.LogServiceLogic";
			bean = getInstanceoByClassForName(clazz);
		} else {
			bean = getBean(CLIENT_LOG_SERVICE_BEAN);
		}

		// A bean that does not implement ILogService fails here with ClassCastException; a null
		// bean passes through as a null service.
		service = (ILogService) bean;

		return service;
	}

	private Object getBean(String beanName) {
		BeanFactory beanFactory = ReportBeanFactoryUtil
				.getBeanFactory(PROP_PATH);
		return beanFactory.getBean(beanName);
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
