/*
 * Implements IReportCommonLogic by passing every public call to another IReportCommonLogic, which
 * is looked up again on each call. In local-debug or offline mode that delegate is created by
 * reflection from a fixed class name. Otherwise it is the bean named clientIReportCommonLogic from
 * a bean factory obtained for the common_client.xml path. Each method returns the delegate's
 * result unchanged. When no delegate was obtained, it returns a default: -1 for the server time,
 * an empty LinkedHashMap for the summary-report map, and null for everything else.
 */
package com.milatec.pf.reportcy.common.op;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.uibean.ExpandPlanObj;
import com.milatec.pf.reportcy.common.ifun.ISQLAble;
import com.milatec.pf.reportcy.common.service.ibs.IReportCommonLogic;
import com.milatec.pf.reportcy.common.util.KeyValueBean;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.IS;
import com.fr.base.core.FRCoreContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class ClientReportCommonImpl implements IReportCommonLogic {

	/**
	 * Used only when neither local-debug nor offline mode is active.
	 */
	private static final String BEAN_CLIENT_REPORT_COMMON_LOGIC_NAME = "clientIReportCommonLogic";

	/**
	 * Classpath-style location passed to ReportBeanFactoryUtil to obtain the bean factory.
	 */
	private static final String PROP_PATH = "com/milatec/pf/reportcy/common/op/common_client.xml";

	/**
	 * A null bean gives a null logic, which callers treat as "no service" and answer with their
	 * default. A non-null object that does not implement IReportCommonLogic fails the cast with
	 * ClassCastException.
	 */
	private IReportCommonLogic getIReportCommonLogic() {
		IReportCommonLogic logic = null;
		Object bean = null;
		// Both IS flags are evaluated on every call, so the choice of delegate is made afresh for
		// each public method call.
		if (IS.isLocalDebug() || IS.isOfflineApplication()) {
			String clazz = "com.milatec.pf.reportcy.common.service.bs.ServerReportCommonLogic";
			bean = getInstanceoByClassForName(clazz);
		} else {
			bean = getBean(BEAN_CLIENT_REPORT_COMMON_LOGIC_NAME);
		}
		logic = (IReportCommonLogic) bean;
		return logic;
	}

	/**
	 * Loads the class through FRCoreContext and calls its no-argument constructor. On
	 * ClassNotFoundException, InstantiationException or IllegalAccessException the stack trace is
	 * printed and null is returned, so callers fall back to their default results.
	 */
	private Object getInstanceoByClassForName(String className) {
		Object bean = null;
		try {
			Class cls = FRCoreContext.classForName(className);
			bean = cls.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Spring's BeanFactory.getBean throws when no bean has this name, so that failure propagates
	 * out of the calling public method instead of producing a null delegate.
	 */
	private Object getBean(String beanName) {
		BeanFactory beanFactory = ReportBeanFactoryUtil.getBeanFactory(PROP_PATH);
		return beanFactory.getBean(beanName);
	}

	public long getServerCurrentTimeMillis() {
		// The start time is only read when debug logging is on, so the clock call is skipped
		// otherwise.
		long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
		// Stays -1 when no delegate could be obtained.
		long rs = -1;
		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			rs = service.getServerCurrentTimeMillis();
		}

		if (Log.isDebugEnabled()) {
			StringBuffer txt = new StringBuffer();
			txt.append("getServerCurrentTimeMillis:");
			Log.logger.debug(ReportTools.getLoggingTime(txt.toString(), begin));
		}

		return rs;
	}

	public String getServerFullDateTimeStyle() {
		String rs = null;

		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			rs = service.getServerFullDateTimeStyle();
		}

		return rs;
	}

	public byte[] readReportByteByID(String reportID) throws Exception {
		byte[] rs = null;

		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			rs = service.readReportByteByID(reportID);
		}

		return rs;
	}

	public Map readAllSummaryReportByteByID(String reportID) throws Exception {
		// Starts as an empty ordered map so a missing delegate yields an empty map rather than
		// null. A delegate result replaces it entirely, even if that result is null.
		Map summaryReportMap = new LinkedHashMap();

		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			summaryReportMap = service.readAllSummaryReportByteByID(reportID);
		}

		return summaryReportMap;
	}

	public byte[] readSummaryReportByteByID(String reportID) throws Exception {
		byte[] rs = null;

		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			rs = service.readSummaryReportByteByID(reportID);
		}

		return rs;
	}

	public KeyValueBean getDataAuthoritySQL(String userID, String roleID, ISQLAble sqlAble) {
		KeyValueBean rs = null;

		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			rs = service.getDataAuthoritySQL(userID, roleID, sqlAble);
		}

		return rs;
	}

	public String getDataAuthoritySQLByExternal(String userid, String roleid, String defineSql, String fillParameSql, int authorityFilterType, boolean isAuthByHasCcid) throws Exception {
		String rs = null;
		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			rs = service.getDataAuthoritySQLByExternal(userid, roleid, defineSql, fillParameSql, authorityFilterType, isAuthByHasCcid);
		}
		return rs;
	}

	public String explandPlanSQL(String querySQL) throws ReportException {
		String rs = null;

		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			rs = service.explandPlanSQL(querySQL);
		}

		return rs;
	}

	public ExpandPlanObj queryExplanPlanByID(String statementID) throws ReportException {
		ExpandPlanObj rs = null;
		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			rs = service.queryExplanPlanByID(statementID);
		}
		return rs;
	}

	public List qyeryListByID(String statementID) throws ReportException {
		List rs = null;

		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			rs = service.qyeryListByID(statementID);
		}

		return rs;
	}

	public String[] queryTopStatementID() throws ReportException {
		String[] rs = null;

		IReportCommonLogic service = getIReportCommonLogic();
		if (service != null) {
			rs = service.queryTopStatementID();
		}
		return rs;
	}

}
