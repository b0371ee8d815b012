/*
 * Routes each report request to a per-user report service object, creating it on a first load and
 * reusing it on later calls. In server mode the service lives in the user's HttpSession under the
 * bean's service id, next to a binding listener stored under a second key. In local-debug or
 * offline mode nothing is cached and each lookup builds a new service. Almost every public method
 * follows the same path: resolve the service through getReportService with a first-load flag, log
 * and return null when none is found, otherwise delegate the call unchanged. A first-load call
 * must come before any non-first call, because non-first calls return null when the session holds
 * no service.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.IOnlineUsersConnectionAble;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.bs.FuncFill_0_ReportService;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.dao.ReportcyDAO;
import com.milatec.pf.reportcy.report.ibs.IOnlineUsersConnectionListener;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.ibs.IReportServiceProxy;
import com.milatec.pf.reportcy.summary.rstatic.service.bs.RuntimeStaticReportService;
import com.fr.data.TableData;

import java.util.Enumeration;

import javax.servlet.http.HttpSession;

/**
 * Proxy that looks up (or creates) the report service bound to the user's
 * http session and delegates the calls to it.
 */
public class ReportServiceProxy extends AbstraceReportServiceProxy implements
		IReportService, IOnlineUsersConnectionAble, IReportServiceProxy {

	/**
	 * 是否为第一次加载．
	 */
	@Override
	public Object loadServerReport(SysUserBean sysUserBean,
			boolean isUseReport, boolean isFirst) throws Exception {
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("loadServerReport(reportId,userId,isUserReport)")
					.append(sysUserBean.getReportId()).append(" ")
					.append(sysUserBean.getUserId()).append(" ")
					.append(isUseReport);
			Log.logger.debug(txt1.toString());
		}
		// With isFirst true any earlier service for this service id is released and replaced by a
		// new one; with false only an existing one is used.
		IReportService rs = this.getReportService(sysUserBean, isFirst);
		if (rs == null) {
			StringBuffer str = new StringBuffer(200);
			str
					.append("无法得到IReportService对象,rs=null了,isFirst=")
					.append(isFirst).append(",sysUserBean=").append(sysUserBean);
			Log.logger.info(str.toString());
			return null;
		}
		return rs.loadServerReport(sysUserBean, isUseReport, isFirst);
	}

	/**
	 * 是否为第一次加载．
	 */
	@Override
	public TableData getPageTableData(Object byteReport,
			SysUserBean sysUserBean, boolean isQuery, int index)
			throws Exception {
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append("getPageTableData(byteReport,userId,isQuery)")
					.append(sysUserBean.getUserId()).append(" ").append(isQuery)
					.append(" ").append(index);
			Log.logger.debug(txt1.toString());
		}
		// The isQuery flag is passed as the first-load flag, so a query call discards the
		// session's service and builds a new one, while a paging call reuses the existing one.
		IReportService rs = this.getReportService(sysUserBean, isQuery);
		if (rs == null) {
			StringBuffer str = new StringBuffer(200);
			str.append("无法得到IReportService对象,rs=null了,isFirst=")
					.append(isQuery).append(",sysUserBean=").append(sysUserBean);
			Log.logger.info(str.toString());
			return null;
		}
		return rs.getPageTableData(byteReport, sysUserBean, isQuery, index);
	}

	/**
	 * @param isFirst
	 *            是否是第一次加载是由客户端决定的。
	 */
	@Override
	public Object getReportPage(Object byteReport, SysUserBean sysUserBean,
			int pageIndex, boolean isFirst, boolean previewByDummyReportSettings)
			throws Exception {
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer("");
			txt1.append("getReportPage(byteReport,userId,pageIndex,isFirst)")
					.append(sysUserBean.getUserId()).append(" ").append(
							pageIndex).append(" ").append(isFirst);
			Log.logger.debug(txt1.toString());
		}
		// 这里创建第一次创建页面报表的reportService对象
		IReportService rs = this.getReportService(sysUserBean, isFirst);
		if (rs == null) {
			StringBuffer str = new StringBuffer(200);
			str.append("无法得到IReportService对象,rs=null了,isFirst=")
					.append(isFirst).append(",sysUserBean=").append(sysUserBean);
			Log.logger.info(str.toString());
			return null;
		}
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer(
					"getReportService()获得的reportService:hasCode=");
			txt1.append(rs.hashCode());
			Log.logger.debug(txt1.toString());
		}

		// The limit is checked only after getReportService, so on a first load the new service is
		// already stored in the session even when the limit is reached; the exception object is
		// returned as the page result rather than thrown.
		if (isOverMaxOnlineUsers()) {
			return new MaxNumOfOnlineUsersConnectException();
		}

		return rs.getReportPage(byteReport, sysUserBean, pageIndex, isFirst,
				previewByDummyReportSettings);
	}

	/**
	 * 是否为第一次加载．第一次加载，清除原先的session中的Object,重新生成.
	 * <p>
	 * 针对同一个 sessionObject 的操作是非线程安全，非重入的.<br>
	 * 
	 * @throws Exception
	 */
	public IReportService getReportService(SysUserBean sysUserBean,
			boolean isFirst) throws Exception {
		// Runs on every lookup, before the null check on the bean.
		this.initOnce();
		if (sysUserBean == null) {
			return null;
		}
		// 返回结果默认为null,唯有当前用户的session存在相应的操作对象才应该返回非null.
		ReportService reportService = null;
		// Picks the mode: only when neither local debug nor offline is active is the service kept
		// in the HttpSession.
		if (!IS.isLocalDebug() && !IS.isOfflineApplication()) {
			HttpSession httpSession = this.getSessionByUser(sysUserBean.getUserId());
			if (httpSession == null) {

				StringBuffer str = new StringBuffer();
				str.append("范围端无法得到userId=").append(sysUserBean.getUserId())
						.append("的session对象.(请求reportID=").append(sysUserBean.getReportId())
						.append("请求的serviceId=").append(sysUserBean.getServiceId()).append(")");

				// A missing session is an error here, unlike a missing service, which gives null;
				// callers that catch nothing see this exception.
				throw new Exception(str.toString());
			}
			String serviceId = sysUserBean.getServiceId();
			// 第一次加载或刷新报表时,释放并清空session中原有的服务对象
			if (isFirst) {
				this.removeReportServiceAndRelease(httpSession, serviceId);
				// 就算没有相应的服务对象，仍然调用此方法，保障session中没有相应的内容
				httpSession.removeAttribute(serviceId);
			}

			// After a first-load call the attribute was just removed, so this is always null then
			// and the code goes on to create a new service; only non-first calls can find an
			// existing object.
			Object sessionObject = httpSession.getAttribute(serviceId);
			if (sessionObject != null) {
				// Another kind of object stored under the same key gives null rather than an
				// error, and it is left in the session.
				if (!(sessionObject instanceof ReportService)) {
					return null;
				}
				reportService = (ReportService) sessionObject;
			} else {
				// 如果出现服务器在Session不存在的情况下处理非第一次加载，那么不做处理，返回空.
				if (!isFirst) {
					return null;
				}

				String reportID = sysUserBean.getReportId();
				String reportType = sysUserBean.getReportType();
				// The type used to pick the service class comes from getReportType, given the
				// report id and the type held in the bean.
				reportType = getReportType(reportID, reportType);

				// Some recognised types yield no service; for example "EMPTY_REPORT" returns null
				// here and the next check throws ReportException, as does an unknown type.
				reportService = getReportServiceByType(reportType);
				if (reportService == null) {
					throw new ReportException("服务器初始化reportService对象出错.");
				}
				// 每个服务实例创建一个监听器对象,会话结束时联动释放服务对象资源.
				ReportHttpSessionBindingListener listener = new ReportHttpSessionBindingListener(reportService);
				// The listener goes under a key derived from the service id, so the session holds
				// two entries per service: the listener and the service itself.
				httpSession.setAttribute(getBindingListenerSessionKeyID(serviceId), listener);
				httpSession.setAttribute(serviceId, reportService);

				// 给reportService对象赋值
				reportService.setSysUserBean(sysUserBean);
				reportService.setDataSource(this.dataSource);
			}

		} else {
			// 调试或离线版本每次创建一个服务器端实例。
			String reportID = sysUserBean.getReportId();
			String reportType = sysUserBean.getReportType();
			reportType = getReportType(reportID, reportType);
			// No caching in this mode: every call, first or not, builds a new service with no
			// state from earlier calls, and no data source is set on it.
			reportService = this.getReportServiceByType(reportType);
			if (reportService == null) {
				throw new ReportException("服务器初始化reportService对象出错.");
			}
			reportService.setSysUserBean(sysUserBean);
			// Each lookup in this mode also replaces the proxy's DAO with a new instance.
			this.setReportcyDAO(new ReportcyDAO());
		}

		return reportService;
	}

	@SuppressWarnings("unused")
	private void forTestLog(String reportID, ReportService reportService) {
		LogExceptionBean logBean = null;
		logBean = ReportTools.generateLogExceptionBean();
		logBean.setReportID(reportID);
		logBean.setLogToLog4j(false);
		StringBuffer message = new StringBuffer();
		message
				.append("\treportid: ")
				.append(reportID)
				.append("\tuserId")
				.append(
						IS.isLocalDebug() ? "localDebug"
								: ReportSessionUtil.getUserInfoContext().getUserID())
				.append("\t prox.hascode ").append(this.hashCode());

		message.append("\t reportService的hashcode: ").append(
				reportService.hashCode());
		logBean.setMessage(message.toString());
		Log.logger.error(logBean);

	}

	@Override
	public PaginationBean getPaginationBean(SysUserBean sysUserBean, int index)
			throws Exception {
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append("getPaginationBean(reportId,userId,index)")
					.append(sysUserBean.getReportId()).append(" ").append(
							sysUserBean.getUserId()).append(" ").append(index);
			Log.logger.debug(txt1.toString());
		}
		// 获取页码信息只需取得服务器端内存中的reportService对象就行了,不用判断是否第一次加载
		IReportService rs = this.getReportService(sysUserBean, false);
		if (rs == null) {
			StringBuffer str = new StringBuffer(200);
			str.append("无法得到IReportService对象,rs=null了,isFirst=")
				.append(false).append(",sysUserBean=").append(
						sysUserBean);
			Log.logger.error(str.toString());
			return null;
		}
		return rs.getPaginationBean(sysUserBean, index);
	}

	@Override
	public TableData getTableData(Object byteReport, SysUserBean sysUserBean,
			int beforeIndex, int rowIndex) throws Exception {
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append("getTableData(byteReport,userId,beforeIndex,rowIndex)")
					.append(sysUserBean.getUserId()).append(" ").append(beforeIndex)
					.append(" ").append(rowIndex);
			Log.logger.debug(txt1.toString());
		}
		// Table data comes from the service built by an earlier first load; a new one is never
		// created here.
		IReportService rs = getReportService(sysUserBean, false);
		if (rs == null) {
			StringBuffer str = new StringBuffer(200);
			str.append("无法得到IReportService对象,rs=null了,isFirst=")
					.append(false).append(",sysUserBean=")
					.append(sysUserBean);
			Log.logger.info(str.toString());
			return null;
		}
		return rs.getTableData(byteReport, sysUserBean, beforeIndex,
				rowIndex);
	}

	@Override
	public RuntimeSqlBean getServerReportSql(SysUserBean sysUserBean)
			throws Exception {
		// Returns the SQL held by the existing session service, or null if none was loaded.
		IReportService rs = this.getReportService(sysUserBean, false);
		if (rs == null) {
			StringBuffer str = new StringBuffer(200);
			str
					.append("无法得到IReportService对象,rs=null了,isFirst=")
					.append(false).append(",sysUserBean=").append(sysUserBean);
			Log.logger.info(str.toString());
			return null;
		}
		return rs.getServerReportSql(sysUserBean);
	}

	@Override
	public void release() {
	}

	@Override
	public boolean releaseServerData(SysUserBean sysUserBean) {
		if (sysUserBean == null) {
			return false;
		}
		// The start time is taken only when debug logging is on, and is read only in the debug
		// block at the end.
		long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
		try {
			HttpSession httpSession = this.getSessionByUser(sysUserBean.getUserId());
			if (httpSession == null) {
				return false;
			}
			// Both the report service and the print service of this user are released; both go
			// through the same release call on the same session.
			this.removeReportServiceAndRelease(httpSession, sysUserBean
					.getServiceId());
			this.removeReportServiceAndRelease(httpSession, sysUserBean
					.getPrintServiceID());

			if (Log.isInfoEnabled()) {
				StringBuffer str = new StringBuffer("------------------------ServiceId=");
				str.append(sysUserBean.getServiceId()).append("\n");
				// The session dump at info level lists each non-null attribute, then the DAO's
				// data source.
				Enumeration enu = httpSession.getAttributeNames();
				while (enu.hasMoreElements()) {
					String name = StringEx.sNull(enu.nextElement());
					Object attr = httpSession.getAttribute(name);
					if (attr != null) {
						str.append("\t").append(name).append("\t\t\t=").append(attr).append("\n");
					}
				}
				Log.logger.info(str.toString());
				try {
					Log.logger.info(DBHelper.displayDataSource(reportcyDAO.getDataSource()));
				} catch (Exception ex) {
					Log.logger.error("", ex);
				}

			}
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append(ReportTools.getLoggingTime(DBHelper.displayDataSource(this.getDataSource()), begin));
			Log.logger.debug(txt1.toString());
		}
		return true;
	}

	@Override
	public boolean isOverMaxOnlineUsers() {
		IOnlineUsersConnectionListener listener = this.getOnlineUsersConnectionListener();
		// With no listener registered there is no limit, so the answer is false.
		if (listener != null) {
			return listener.isOverMaxOnlineUsers();
		}
		return false;
	}

	/**
	 * 根据类型创建相应的ReportService的实现类。
	 */
	private ReportService getReportServiceByType(String reportType) {
		ReportService reportService = null;
		// Types are compared ignoring case, so "fix_print" and "FIX_PRINT" pick the same class.
		if ("FUNC_FILL"
				.equalsIgnoreCase(reportType)) {
			reportService = new FuncFill_0_ReportService();
		} else if ("FIX_PRINT"
				.equalsIgnoreCase(reportType)) {
			reportService = new FixPrint_1_ReportService(reportType);
		} else if ("SIMPLE_DETAIL_QUERY"
				.equalsIgnoreCase(reportType)) {
			// 此类型没有服务器端服务对象
		} else if ("BIG_DATA_DYNAMIC"
				.equalsIgnoreCase(reportType)) {
			// 此类型没有服务器端服务对象
		} else if ("MUILT_SHEET"
				.equalsIgnoreCase(reportType)) {
			// 此类型没有服务器端服务对象
		} else if ("EMPTY_REPORT"
				.equalsIgnoreCase(reportType)) {
			// 此类型没有服务器端服务对象
		} else if ("GROUP_REPORT_BOTH"
				.equalsIgnoreCase(reportType)) {
			reportService = new GroupReport_6_ReportService(reportType);
		} else if ("RSTATIC"
				.equalsIgnoreCase(reportType)) {
			reportService = new RuntimeStaticReportService(reportType);
		} else {
			// Unknown types are logged with a new exception to record the stack, and null is
			// returned just as for the types with empty branches.
			Log.logger.error("",new Exception("没有对应的类型来生成reportService对象"));
		}
		return reportService;
	}

	@Override
	public Object execute(SysUserBean sysUserBean, byte[] reportBytes,
			boolean hasTotalPage) throws Exception {

		if (Log.isInfoEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append(" ================================ 开始执行查询 ================================ ");
			Log.logger.info(txt1.toString());
		}

		// Running a query always counts as a first load, so the previous service for this service
		// id is released and a new one runs the report.
		boolean isFirst = true;
		IReportService rs = this.getReportService(sysUserBean, isFirst);
		if (Log.isInfoEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("rs.hashcode=").append(rs.hashCode());
			txt1.append("\tsysUserBean=").append(sysUserBean);
			Log.logger.info(txt1.toString());
		}
		return rs.execute(sysUserBean, reportBytes, hasTotalPage);
	}

	@Override
	public ReportStateAndErrorBean getReportExecuteState(
			SysUserBean sysUserBean) throws Exception {
		// State is read from the existing service, so polling never creates or resets one.
		boolean isFirst = false;
		IReportService rs = this.getReportService(sysUserBean, isFirst);
		if (rs == null) {
			StringBuffer str = new StringBuffer(200);
			str
					.append("无法得到IReportService对象,rs=null了,isFirst=")
					.append(isFirst).append(",sysUserBean=").append(sysUserBean);
			Log.logger.info(str.toString());
			return null;
		}
		ReportStateAndErrorBean bean = rs.getReportExecuteState(sysUserBean);
		if (Log.isInfoEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("rs.hashcode=").append(rs.hashCode());
			txt1.append("\t").append(bean).append("\tsysUserBean=").append(sysUserBean);
			Log.logger.info(txt1.toString());
		}
		return bean;
	}

	@Override
	public boolean releaseTableData(SysUserBean sysUserBean) {
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object executeReportTotalPage(SysUserBean sysUserBean)
			throws Exception {
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer("开始进行查询总页数的操作");
			Log.logger.debug(txt1.toString());
		}
		// The total page count is computed on the service built by the earlier query; a new one is
		// never made.
		IReportService rs = this.getReportService(sysUserBean, false);
		if (rs == null) {
			StringBuffer str = new StringBuffer(200);
			str
					.append("无法得到IReportService对象,rs=null了,isFirst=")
					.append(false).append(",sysUserBean=").append(sysUserBean);
			Log.logger.info(str.toString());
			return null;
		}
		if (Log.isInfoEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("rs.hashcode=").append(rs.hashCode());
			txt1.append("\tsysUserBean=").append(sysUserBean);
			Log.logger.info(txt1.toString());
		}
		return rs.executeReportTotalPage(sysUserBean);
	}

	@Override
	public void setReportExecuteState(int executeState) {
		Log.logger.debug("此方法为实现接口方法,未实现.");
	}

	@Override
	public Object[] getResultByteByIndexs(SysUserBean sysUserBean,
			int[] indexScope, boolean converToReport) throws Exception {
		long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
		IReportService rs = this.getReportService(sysUserBean, false);
		if (rs == null) {
			if (Log.isInfoEnabled()) {
				StringBuffer str = new StringBuffer(200);
				str.append("无法得到IReportService对象,rs=null了,isFirst=")
						.append(false).append(",sysUserBean=").append(sysUserBean);
				Log.logger.info(str.toString());
			}
			return null;
		} else {
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("调用:getReportService()");
				Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
			}
		}
		// The timer is reset so the second debug entry measures only the delegated call, not the
		// lookup.
		begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
		Object[] result = rs.getResultByteByIndexs(sysUserBean, indexScope,
				converToReport);
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("调用:getResultByteByIndexs()生成完毕准备return 到客户端");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}
		if (Log.isInfoEnabled()) {
			StringBuffer str = new StringBuffer(200);
			// At info level both the requested indexes and the returned values are written out in
			// full.
			str.append("结果:").append(StringEx.asList(indexScope)).append("值是:")
					.append(StringEx.asList(result));
			Log.logger.info(str.toString());
		}
		return result;
	}

	@Override
	public void setConverAble(SysUserBean sysUserBean,
			IConverByteArrayAble converAble) throws Exception {
		IReportService rs = this.getReportService(sysUserBean, false);
		if (rs == null) {
			StringBuffer str = new StringBuffer(200);
			str
					.append("无法得到IReportService对象,rs=null了,isFirst=")
					.append(false).append(",sysUserBean=").append(sysUserBean);
			Log.logger.info(str.toString());
		}
		if (rs == null) {
			StringBuffer str = new StringBuffer(200);
			str
					.append("无法得到IReportService对象,rs=null了,isFirst=")
					.append(false).append(",sysUserBean=").append(sysUserBean);
			Log.logger.info(str.toString());
			return;
		}
		// The converter is attached to the service already in the session, so it applies to later
		// calls on that same service.
		rs.setConverAble(sysUserBean, converAble);
	}


	@Override
	public Object getReportPageList(Object report, SysUserBean sysUserBean)
			throws Exception {
		// Like execute, building the page list counts as a first load and replaces any existing
		// service.
		boolean isFirst = true;
		IReportService rs = this.getReportService(sysUserBean, isFirst);
		return rs.getReportPageList(report, sysUserBean);
	}
}
