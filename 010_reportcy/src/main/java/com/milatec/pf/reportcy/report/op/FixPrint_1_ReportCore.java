/*
 * Loads a report definition, fills in its query parameters, has the report service compute the
 * pages, and keeps each computed ReportPage in a numbered temp-file cache (batchCatchFile).
 * Paging, position, printing and display all read their pages from that cache. The main path is
 * execute(), then getServerReport, updateReprotParameter and getReportInformation.
 * getReportInformation resets the cache and calls reportPreviewOperator, which picks a branch by
 * query mode: mode 0 builds a local first page through getDefaultResult, and any other mode pulls
 * the server's whole page list. The page-by-page path runs reportPreviewOperator1,
 * executeReportByServer and then getReportByIndex, which waits for page 0 and starts a thread that
 * appends the remaining pages to the cache in index order. Instance state is shared across these
 * methods (nowReport, parameterList, paginationBean, totalPageState), and the static groupMaps is
 * shared by all instances.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting.HideDisplaySettingsImpl;
import com.milatec.pf.reportcy.common.gui.page.FZPageSetupDialog;
import com.milatec.pf.reportcy.common.gui.queryresult.QueryConditionResultDisplayOP;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.IExpansionReport;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;
import com.milatec.pf.reportcy.common.ifun.operator.IDisplay;
import com.milatec.pf.reportcy.common.ifun.operator.IGetTempleateReport;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateReportPaneRightMenu;
import com.milatec.pf.reportcy.common.ifun.ui.IDisplayReportAble;
import com.milatec.pf.reportcy.common.ifun.ui.IDisplayReportPageAble;
import com.milatec.pf.reportcy.common.ifun.ui.IGetParameterComponentAble;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.ifun.ui.IToHyperlinkAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.Serialization;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TableDataTools;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.object.AssistExtendAttributes;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.op.print.ClientGroupReport_6_PrintService;
import com.milatec.pf.reportcy.report.ui.ParameterDisplayPanel;
import com.milatec.pf.reportcy.report.ui.panel.PaginationControlPanel;
import com.milatec.pf.reportcy.report.utils.GroupGIterator;
import com.milatec.pf.reportcy.report.utils.ReportExecuteTime;
import com.milatec.pf.reportcy.report.utils.ReportPageUtil;
import com.milatec.pf.reportcy.report.utils.ReportParameterOP;
import com.milatec.pf.reportcy.report.utils.ReportSettingsOP;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.GraphHelper;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.parameter.Parameter;
import com.fr.view.core.InnerPreviewPane;

import java.awt.Component;
import java.awt.Window;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FixPrint_1_ReportCore extends AbstractReportCore implements IClientReportOperation {

	/**
	 * Clone of nowReport taken the first time getReportInformation runs; later queries keep that
	 * first snapshot until release() clears it.
	 */
	protected Report bakupReport;

	/**
	 * Parameters read from nowReport and then overlaid with paramMap values and pareParameterList;
	 * rebuilt on every getReportInformation and reassigned by getParameterList.
	 */
	protected List parameterList;

	/**
	 * Extra parameters set by the caller through setPareParameterList and merged by
	 * ReportParameterOP.getPareParameterList whenever parameterList is rebuilt.
	 */
	protected List pareParameterList;

	/**
	 * Replaced by a fresh bean on each getReportInformation; its page flags come from the cache
	 * size, or it is replaced by the server's bean in getPaginationBean when a new query runs in a
	 * non-zero query mode.
	 */
	protected PaginationBean paginationBean;

	/**
	 * Caller-supplied parameter values. When non-null, getTotalPageCount, getReportPageList and
	 * reportPreviewOperator treat the report like a FIX_PRINT one and page from the local cache.
	 */
	protected Map paramMap;

	/** 数据缓存 */
	protected BatchTempFile batchCatchFile;

	/** 本地缓存 */
	protected LocalCatchBean localCatchBean;

	/** 是否设计器调用 */
	protected boolean isPreviewByDesign = false;

	/** 是否在点击页面显示的时候，将repotSettings替换为虚拟的 */
	protected boolean previewByDummyReportSettings = true;

	private boolean isShrinkRowHeightToFitContent = false;

	/**
	 * Created lazily by getPositionPanel and released by release().
	 */
	protected PositionDisplayOP positionDisplayOP;

	/**
	 * When non-empty, getReportByte writes it into an FZClientTableData of a GroupReport before
	 * serializing, so the server runs this query instead of the stored one.
	 */
	protected String outerSql;

	protected boolean isQueryOfLocalCatchSettingLoad = false;

	protected String sqlString;

	protected String sqlWithoutParam;

	/**
	 * Background loading state: 0 initially and after release, 8 while the loader thread fetches
	 * the remaining pages, and 6 once loading is finished or there was no first page.
	 * isTatalPageDone treats only 6 as done. It is volatile because the loader thread writes it
	 * and other threads read it.
	 */
	protected volatile int totalPageState = 0;

	/**
	 * Builds sysUserBean from the report id, report type and the current user and role ids; this
	 * bean identifies the session in every service call. A null paramMap is allowed and is only
	 * logged. Query mode 1 makes the first query fetch pages from the server rather than take the
	 * local first-page path of mode 0.
	 */
	public FixPrint_1_ReportCore(String reportId, String reportType, Map paramMap) {
		this.paramMap = paramMap;
		sysUserBean = new SysUserBean();
		sysUserBean.setReportId(reportId);
		sysUserBean.setUserId(ReportTools.getUserID());        
		sysUserBean.setRoleID(ReportTools.getRoleID());
		sysUserBean.setReportType(reportType);

		if (paramMap != null) {
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("客户端传入map:").append(paramMap);
				Log.logger.debug(txt1.toString());
			}
		} else {
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("传进去的map为空.reportId=").append(sysUserBean.getReportId());
				Log.logger.debug(txt1.toString());
			}
		}
		//添加查询所有页
		setQueryMode(1);
	}

/**
 * Local settings store for this report id and type. loadLocalMemory and saveCurrentLocalMemory
 * create it lazily, and execute() replaces it. While it is null, getReportInformation skips the
 * GROUP_REPORT_BOTH local cache steps.
 */
protected ILocalCatchManagerInterface localCatchManager = null;


	/**
	 * 读取本地存储.
	 */
	public void loadLocalMemory() {
		String reportId = getReportId();
		// Created on first use, so loadLocalMemory works even before execute() has set the
		// manager.
		if (localCatchManager == null) {
			localCatchManager = LocalCacheUtil.getLocalCatch(getReportId(),
					getReportType());
		}
		// Uses the id-keyed load variant; getReportInformation applies the result to nowReport
		// only for FIX_PRINT reports.
		localCatchBean = localCatchManager.load(reportId);
	}

	/**
	 * Clamps the index into the cached range: with 5 cached pages, -2 becomes 0 and 9 becomes 4.
	 * With an empty cache the upper clamp gives -1, which is stored in paginationBean;
	 * getReportPageInformation then resets the page index to 0 and returns null.
	 */
	public ReportPage getFixReportPage(int index) {
		ReportPage reportPage = null;
		if (index < 0) {
			index = 0;
		}
		if (index > batchCatchFile.getFileCount() - 1) {
			index = batchCatchFile.getFileCount() - 1;
		}
		paginationBean.setPageIndex(index);

		// 得到 reportPage
		reportPage = getReportPageInformation(index);
		return reportPage;
	}

	/**
	 * Uses the on-disk cache for indexes below the cached count. Indexes below getTotalPageCount
	 * but not yet cached go to getReportPage, which fetches them and appends them to the cache.
	 * Anything beyond yields null.
	 */
	public ReportPage getLineReportPage(int index) throws Exception {
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}
		ReportPage tempReportPage = null;
		if (index < 0) {
			index = 0;
			paginationBean.setPageIndex(0);
		}
		// 如果在内存中则从内存中取
		if (index < batchCatchFile.getFileCount()) {
			tempReportPage = (ReportPage) batchCatchFile.read(index);
		} else if (index < getTotalPageCount()) {
			// 如果在服务器上,从服务器上取.并在内存中存储
			tempReportPage = getReportPage(super.getReportProxy(), index, false);
		} else {
			// 如果超出范围,直接不处理
			tempReportPage = null;
		}
		// 获取PaginationBean
		getPaginationBean(index, false);
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("getLineReportPage(index=").append(index).append(
					")结束. ");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}
		return tempReportPage;
	}

	/**
	 * Reruns the query for a report supplied by the caller, such as the page-setup dialog's edited
	 * report: it refreshes the system parameters and then runs the whole getReportInformation
	 * path. It always returns null; the result is in the cache.
	 */
	public Report execute(Report inputReport) throws Exception {
		nowReport = inputReport;
		updateReprotParameter(nowReport);
		IReportService rs = getReportProxy();
		getReportInformation(rs);
		return null;
	}

	/**
	 * Full load. The report is fetched first; the old column-level-tree cache file is discarded
	 * and an untouched clone is kept as the source report; the local cache manager is refreshed;
	 * only then are the parameters updated and the query run. Any failure is shown in a dialog and
	 * not rethrown.
	 */
	public void execute() {
		try {			
			nowReport = getServerReport(true, true);			
			if (nowReport == null) {
				throw new RuntimeException(
						"对不起,无法得到服务器端的报表对象,请检查服务器端报表文件.\reportID为"
								+ sysUserBean.getReportId()
								+ ".");
			}			
			ReportParameterBean rpb = ReportTools
					.getReportParameterBean(nowReport);
			SimpleDetialRuntimeBean runtimeBean = ReportTools
					.getSimpleDetialRuntimeBean(rpb);

			// Drops the hide/display cache file left by an earlier run; reportPreviewOperator
			// later rewrites this file when one is set.
			File cacheFile = runtimeBean.getCacheFile_ColumnLevelTree();
			if (cacheFile != null) {
				cacheFile.delete();
			}
			// The clone is taken before updateReprotParameter, so the source report keeps the
			// parameter defaults exactly as loaded.
			runtimeBean
					.setSourceReport((Report) nowReport.clone());			
			String reportId = getReportId();
			String reportType = getReportType();
			localCatchManager = LocalCacheUtil.getLocalCatch(reportId,
					reportType);			
			updateReprotParameter(nowReport);			
			getReportInformation(getReportProxy());
		} catch (Exception ex) {
			if (ex instanceof MaxNumOfOnlineUsersConnectException) {
				MessageBox
						.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
			} else {
				MessageBox.showErrorMessge(ex);
			}
		}
	}

	/**
	 * Static cache mapping report id to Report, shared by every instance. getServerReport stores
	 * each report it loads from the server, and with isUseReport and loadFirst it returns a stored
	 * entry instead of asking the server. Nothing in this class removes entries.
	 */
	public static Map groupMaps = new HashMap();

	/**
	 * 方法描述：获得报表对象，根据标识，如果不是设计器启动的话则要通过报表id去报表服务器先检索后再获取。
	 * 
	 * @return 报表对象。(com.fr.report.Report 对象)
	 * @param isUseReport
	 */
	public Report getServerReport(boolean isUseReport, boolean loadFirst) {
		Report serverReport = null;
		try {
			if (isPreviewByDesign) {
				return nowReport;
			}
			if (IS.isLocalDebug()) {
				serverReport = ReportTools.readReportByID(sysUserBean
						.getReportId());
				return serverReport;
			}
			byte[] tempByte = null;
			if (isUseReport) {
				if(!loadFirst)
					return nowReport;
				if(groupMaps.get(sysUserBean.getReportId())!=null)
				{
					nowReport = (Report) groupMaps.get(sysUserBean.getReportId());
					return nowReport;					
				}
				// The two boolean flags passed to loadServerReport differ between this branch and
				// the isUseReport=false branch below.
				tempByte = (byte[]) super.getReportProxy().loadServerReport(sysUserBean,true,true);
			} else {
				tempByte = (byte[]) super.getReportProxy().loadServerReport(sysUserBean,false,false);
			}

			serverReport = IoUtil.readReportFromByteArray(tempByte);
			// The deserialized object itself is stored, so callers that keep this return value
			// share it with later groupMaps hits; loadServerReport clones it before use.
			groupMaps.put(sysUserBean.getReportId(), serverReport);
		} catch (Exception ex) {
			if (ex instanceof MaxNumOfOnlineUsersConnectException) {
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
				// serverReport is still null here, because the exception came from the load
				// itself.
				return serverReport;
			}
			LogExceptionBean logBean = null;
			logBean = ReportTools.generateLogExceptionBean();
			logBean.setThrowable(ex);
			logBean.setReportID(sysUserBean.getReportId());
			StringBuffer message = new StringBuffer();
			logBean.setMessage(message.toString());
			Log.logger.error(logBean);
			throw new RuntimeException(ex);
		}
		return serverReport;
	}

	/**
	 * Returns an empty list unless the type is FIX_PRINT or paramMap is set. Otherwise it creates
	 * the cache if needed and reads every cached page from disk. If a read fails, the pages read
	 * before the failure are still returned.
	 */
	public List getReportPageList() {
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}
		List reportPageList = new ArrayList();
		if ("FIX_PRINT".equalsIgnoreCase(getReportType())
				|| paramMap != null) {
			if (batchCatchFile == null) {
				batchCatchFile = new BatchTempFile(sysUserBean.getReportId());
			}
			try {				
				if (batchCatchFile != null) {					
					int fileCount = batchCatchFile.getFileCount();					
					for (int i = 0; i < fileCount; i++) {
						Object object = batchCatchFile.read(i);
						reportPageList.add(object);
					}
				}
			} catch (Exception e) {
				Log.logger.error("获得reportPageList异常", e);
			}
		}
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("getReportPageList(").append(")结束. ");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}
		return reportPageList;
	}


	/**
	 * Reads every cached page from disk and prints them in index order. A PrinterException is
	 * logged and passed on to the caller.
	 */
	public void print() throws PrinterException {
		try {
			List reportPageList = getReportPageListFromIo();
			GraphHelper.print(reportPageList.iterator());
		} catch (PrinterException exp) {
			Log.logger.error("", exp);
			throw exp;
		}
	}

	/**
	 * Loads the parameter list lazily from nowReport. It returns an empty JPanel when there are no
	 * parameters, and null after showing an error dialog if building the panel fails.
	 */
	public JPanel getQueryPanel(boolean fromSimple) {
		if (this.parameterList == null && this.nowReport != null) {
			this.parameterList = ReportTools
					.getReportParameterList(this.nowReport);
		}
		if (this.parameterList == null) {
			return new JPanel();
		}
		JPanel panel = null;
		try {
			panel = getParameterDisplayPanel().getQueryPanel(parameterList,
					fromSimple);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex);
		}
		return panel;
	}

	/**
	 * Builds a parameter display helper bound to the time service, the report's enumerate-type map
	 * (only when both the bean and its map exist) and its assist attributes, which stay null when
	 * the report has no parameter bean.
	 */
	protected ParameterDisplayOP createParameterDisplayOP(Report report) {
		ParameterDisplayOP op = new ParameterDisplayOP();
		ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
		op.setTimeServiceAble(timeServiceAble);
		ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(report);
		EnumerateTypeRuntimeBean enumerateBean = ReportTools
				.getEnumerateTypeRuntimeBean(reportParameterBean);
		if (enumerateBean != null) {
			Map enumerateMap = enumerateBean.getEnumerateTypeMap();
			if (enumerateMap != null) {
				op.setEnumerateMap(enumerateMap);
			}
		}
		AssistExtendAttributes assistExtendAttributes = null;
		if (reportParameterBean != null) {
			assistExtendAttributes = reportParameterBean
					.getAssistExtendAttributes();
		}
		op.setAssistExtendAttributes(assistExtendAttributes);
		return op;

	}
	

	/**
	 * For FIX_PRINT reports the local cache is loaded by id; for GROUP_REPORT_BOTH it is loaded
	 * whenever a manager exists. Either way, its stored settings are applied to nowReport before
	 * anything else. Parameters are then rebuilt, the page cache and pagination are replaced with
	 * empty ones, GROUP_REPORT_BOTH saves the current query conditions back to the local cache,
	 * and the query runs starting at page 0.
	 */
	public void getReportInformation(IReportService irs) throws Exception {
		String type = getReportType();
		if ("FIX_PRINT".equalsIgnoreCase(type) && !isPreviewByDesign) {
			if (!isPreviewByDesign) {
				loadLocalMemory(); 
			}
			if (localCatchBean != null) {
				localCatchBean.update(nowReport);
			}
		} else {
			if ("GROUP_REPORT_BOTH".equalsIgnoreCase(type) && !isPreviewByDesign
					&& localCatchManager != null) {
				localCatchBean = localCatchManager.load();
				localCatchBean.update(nowReport);
			}
		}
		if (bakupReport == null) {
			bakupReport = (Report) nowReport.clone();
		}
		ReportParameterOP reportParameterOP = new ReportParameterOP();
		parameterList = ReportTools.getReportParameterList(nowReport);
		// Records whether the report itself defined no parameters, before paramMap and
		// pareParameterList can add some.
		boolean parameterIsNull = false;
		if (parameterList.size() <= 0) {
			parameterIsNull = true;
		}
		updateParameterListValue(parameterList);
		if (paramMap != null) {
			parameterList = reportParameterOP.getReportParametersByMap(paramMap,
					parameterList);
		}
		if (pareParameterList != null) {
			parameterList = reportParameterOP.getPareParameterList(
					parameterList, pareParameterList);
		}
		// If the report had no parameters but the overlays produced some, they are written into
		// the report so the server sees them.
		if (parameterIsNull && parameterList.size() > 0) {
			reportParameterOP.setReportParameterList(nowReport, parameterList);
		}
		// The old cache is released and a new, empty one created, so pages from the previous query
		// cannot mix with the new result; later saves assume the cache starts at index 0.
		if (batchCatchFile != null) {
			batchCatchFile.release();
		}
		batchCatchFile = new BatchTempFile(sysUserBean.getReportId());
		paginationBean = new PaginationBean();
		if ("GROUP_REPORT_BOTH".equalsIgnoreCase(type) && !isPreviewByDesign
				&& localCatchManager != null) {
			localCatchBean = localCatchManager.load();
			localCatchBean.setCustomizingQueryConditions(ReportTools
					.getReprtParameterBeans(nowReport));
			localCatchManager.save(localCatchBean);
		}
		reportPreviewOperator(irs, 0);
	}

	/**
	 * Serializes nowReport for the server. The runtime base report and source report are detached
	 * before writing and put back afterwards, so the bytes carry only the live report and not
	 * these extra report copies. If writing throws, the restore steps are skipped and both fields
	 * stay null.
	 */
	protected byte[] getReportByte() throws Exception {
		if (outerSql != null 
				&& !outerSql.equals("") && nowReport instanceof GroupReport) {
			TableData tableData = ((GroupReport) nowReport).getTableData();
			if (tableData instanceof FZClientTableData) {
				FZClientTableData fZClientTableData = (FZClientTableData) tableData;
				fZClientTableData.setQuery(outerSql);
			}
		}

		SimpleDetialRuntimeBean sdrb = ReportTools
				.getSimpleDetialRuntimeBean(nowReport);
		Report runtime_base_Report = sdrb.getRuntime_base_Report();
		Report sourceReport = sdrb.getSourceReport();

		sdrb.setRuntime_base_Report(null);
		sdrb.setSourceReport(null);
		byte[] reportByte = IoUtil.writeReportToByteArray(nowReport);
		sdrb.setRuntime_base_Report(runtime_base_Report);
		sdrb.setSourceReport(sourceReport);

		return reportByte;
	}

	/**
	 * Clamps the index to the cached range, reads that page from disk and sets the neighbour
	 * flags. For example, with 3 pages and index 2, hasNext is false and hasPrevious is true. With
	 * an empty cache both flags are false, the page index is 0 and null is returned. Read errors
	 * are logged and also yield null.
	 */
	protected ReportPage getReportPageInformation(int index) {
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}
		ReportPage reportPage = null;
		try {
			int allPageSize = batchCatchFile.getFileCount();
			if (allPageSize > 0) {
				if (index < 0) {
					index = 0;
				}
				if (index >= allPageSize) {
					index = allPageSize - 1;
				}
				reportPage = (ReportPage) batchCatchFile.read(index);
				if (index + 1 < allPageSize) {
					paginationBean.setHasNext(true);
				} else {
					paginationBean.setHasNext(false);
				}
				if (index > 0) {
					paginationBean.setHasPrevious(true);
				} else {
					paginationBean.setHasPrevious(false);
				}
			} else {
				paginationBean.setHasNext(false);
				paginationBean.setHasPrevious(false);
				paginationBean.setPageIndex(0);
			}
			// The total is set on every path, including the empty-cache case where it becomes 0.
			paginationBean.setTotalPageCount(batchCatchFile.getFileCount());
		} catch (Exception e) {
			Log.logger.error("固定套打报表取reportPage异常", e);
		}
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("getReportPageInformation(index=").append(index).append(
					")结束");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}
		return reportPage;
	}

	public TraceBackRuntimeBean getOtherPreviewReport() {
		return ReportTools
				.getTraceBackRuntimeBean(nowReport);
	}

	/**
	 * Reports false when the report has no parameter bean; otherwise it returns the bean's export
	 * flag.
	 */
	public boolean needExportExcel() {
		ReportParameterBean rpb = getReportParameterBean();
		if (rpb == null) {
			return false;
		} else {
			return rpb.isSupportExportToExcel();
		}
	}

	public boolean isExportOnceByReportHeaderFotter() {
		ReportParameterBean rpb = getReportParameterBean();
		if (rpb == null) {
			return false;
		} else {
			return rpb.isExportOnceByReportHeaderFotter();
		}
	}

	public ReportParameterBean getReportParameterBean() {
		return ReportParameterTools.getReportParameterBean(nowReport);
	}


	/**
	 * Returns an empty panel before any query has created the cache. Otherwise it hands every
	 * cached page, read from disk on each call, to the position view.
	 */
	public JPanel getPositionPanel() {
		if (batchCatchFile == null) {
			return new JPanel();
		}
		if (positionDisplayOP == null) {
			positionDisplayOP = new PositionDisplayOP();
		}
		positionDisplayOP.setReportPageList(getReportPageListFromIo());
		return positionDisplayOP.getPositionPanel(getInnerPreviewPane());
	}

	/**
	 * Reads all cached pages from disk in index order. batchCatchFile must already exist. If a
	 * read fails, the list holds the pages read before the failure.
	 */
	protected List getReportPageListFromIo() {
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}
		List reportPageList = new ArrayList();
		int allPage = batchCatchFile.getFileCount();
		try {
			for (int i = 0; i < allPage; i++) {
				Object object = batchCatchFile.read(i);
				reportPageList.add(object);
			}
		} catch (Exception e) {
			Log.logger.error("", e);
		}
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("getReportPageListFromIo()结束 pageCount= ")
					.append(allPage);
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}

		return reportPageList;
	}

	public String getReportId() {
		return sysUserBean.getReportId();
	}

	public void setParamMap(Map paramMap) {
		this.paramMap = paramMap;
	}

	/**
	 * May return null, for example before loadLocalMemory or after release; in that case it only
	 * logs at debug level and loads nothing.
	 */
	public LocalCatchBean getLocalCatchBean() {
		if (localCatchBean == null) {
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("localCatchBean==null 不正确.需要进行异常 load操作");
				Log.logger.debug(txt1.toString());
			}
		}
		return localCatchBean;
	}

	public void setLocalCatchBean(LocalCatchBean localCatchBean) {
		this.localCatchBean = localCatchBean;
	}

	public boolean isPreviewByDesign() {
		return isPreviewByDesign;
	}

	public void setPreviewByDesign(boolean isPreviewByDesign) {
		this.isPreviewByDesign = isPreviewByDesign;
	}

	public String getReportType() {
		// The type the core was built for; nowReport is null until execute loads it.
		return sysUserBean.getReportType();
	}

	/**
	 * 获得服务端分页页面的集合
	 * 
	 * @param irs
	 * @return
	 * @throws Exception
	 */
	private boolean getServerReportPageList(IReportService irs)
			throws Exception {
		// The server's reply is a Java-serialized object. A String means the server refused, and
		// false is returned so the caller shows the page-limit message. Otherwise it is a List
		// whose elements are saved to cache slots 0..n-1, which relies on the cache having just
		// been reset.
		ByteArrayInputStream bytei = new ByteArrayInputStream((byte[]) irs
				.getReportPageList(getReportByte(), sysUserBean));
		ObjectInputStream is = new ObjectInputStream(bytei);
		Object fromServer = is.readObject();
		/* 服务端返回字符串时表示获取失败 */
		if (fromServer instanceof String) {
			return false;
		}
		int size = ((List) fromServer).size();
		for (int i = 0; i < size; i++) {
			batchCatchFile.save(i, ((List) fromServer).get(i));
		}
		return true;
	}

	/**
	 * Does nothing unless the type is FIX_PRINT or paramMap is set. Query mode 0 builds only the
	 * local first page. Any other mode pulls the whole page list; on success it refreshes the
	 * pagination flags and adds the query-condition display area to nowReport, to the hide/display
	 * cache report and to the source report. On refusal it shows the limit read from the
	 * FIX_RPINT_MAX_PAGE_NUM property. It always returns null.
	 */
	public Report reportPreviewOperator(IReportService irs, int index)
	throws Exception {
		String reportType = getReportType();
		if (!"FIX_PRINT".equalsIgnoreCase(reportType)
				&& paramMap == null) {
			return null;
		} else {
			if (Log.isDebugEnabled()) {
				Log.logger.debug("客户端请求: 固定套打报表的运算");
			}

			switch (getQueryMode()) {
			
				case 0:
					groupReportFirstOP();
					return null;
				default:
					if(getServerReportPageList( irs)){
					    getReportPageInformation(0);
						
						long startTime =System.currentTimeMillis();
						QueryConditionResultDisplayOP queryOP = new QueryConditionResultDisplayOP();						
						if (nowReport instanceof GroupReport) {
							queryOP.addQueryResultAreaInGroupReport((GroupReport) nowReport,
									this.getParameterList());
							ReportParameterBean rpb = ReportTools
									.getReportParameterBean(nowReport);
							SimpleDetialRuntimeBean runtimeBean = ReportTools
									.getSimpleDetialRuntimeBean(rpb);
							File cacheFile = runtimeBean.getCacheFile_ColumnLevelTree();
							Report cacheReport = HideDisplaySettingsImpl.getReadReportFromCatch(cacheFile);
							// The cached hide/display report gets a cloned parameter bean and the
							// query area, is saved to a new file, and the runtime bean points to
							// that new file before the old file is deleted.
							if(cacheReport!=null&&cacheReport instanceof GroupReport){
								GroupReport cacheGroupReport = (GroupReport)cacheReport;
								//复制查询参数
								cacheGroupReport.setXMLable((ReportParameterBean)rpb.clone());
								queryOP.addQueryResultAreaInGroupReportForHideFile(cacheGroupReport, this.getParameterList());
								//重新保存文件
								File newCacheFile = HideDisplaySettingsImpl.saveFileToDisk(cacheGroupReport);
								runtimeBean.setCacheFile_ColumnLevelTree(newCacheFile);
								cacheFile.delete();
							}
							
							//将参数拷贝到源报表中。
							//增加记住该页面展开、收缩功能
							Report sourceReportForHideDisplay = runtimeBean.getSourceReport();
							// Copies the parameters into the source report so that expand/collapse
							// state rebuilt from it matches the current query.
							if(sourceReportForHideDisplay!=null&&sourceReportForHideDisplay instanceof GroupReport){								
								sourceReportForHideDisplay.setXMLable((ReportParameterBean)rpb.clone());
								queryOP.addQueryResultAreaInGroupReportForHideFile((GroupReport) sourceReportForHideDisplay,
										this.getParameterList());				
							}
						}
						long endTime  = System.currentTimeMillis();
						if(Log.isInfoEnabled()){
							StringBuffer txt1 = new StringBuffer();
							txt1.append("查询显示区生成花费时间：" + (endTime - startTime) + "毫秒");	
							Log.logger.info(txt1.toString());	
						}
						// The cache has just been filled, so the loop in getReportPage starts at
						// the cached count: with 4 pages cached it runs from 4 up to 0, does no
						// iterations and makes no server call. Only an empty page list leads to
						// page 0 being requested.
						getReportPage(irs,0,true);		
					}else{
						MessageBox.showMessageDialog("打印页数超过" + PropertiesManager.getString("FIX_RPINT_MAX_PAGE_NUM") + "页,系统不支持，请减少一次打印的页数！");
					}
			}				
		}
		return null;			
	}

	/**
	 * Page-by-page variant that returns the requested page. In mode 0 it returns the local first
	 * page. Otherwise it decides whether total-page values are needed, has the server execute the
	 * report, and then waits for and returns the page at index, while the rest loads in the
	 * background.
	 */
	public ReportPage reportPreviewOperator1(IReportService irs, int index)
			throws Exception {
		String reportType = getReportType();
		if (!"FIX_PRINT".equalsIgnoreCase(reportType)
				&& paramMap == null) {
			return null;
		} else {
			if (Log.isDebugEnabled()) {
				Log.logger.debug("客户端请求: 固定套打报表的运算");
			}

			switch (getQueryMode()) {
			
				case 0:
					return groupReportFirstOP();
				default:
					boolean hasTotalPage = CellElementTools
							.hasTotalPageOfReport(nowReport);
					if (nowReport instanceof GroupReport) {
						GroupReport gr = (GroupReport) nowReport;
						// When TableDataTools.isSupperProc is true and the report has no
						// total-page cell, a hidden column is added. A return of -1 means no
						// column was added, and hasTotalPage stays false.
						boolean isSupProc = TableDataTools.isSupperProc(gr);
						if (isSupProc && !hasTotalPage) {
							int column = CellElementTools
									.addHiddenColumnForTotalPage(gr);
							if (column != -1) {
								hasTotalPage = true;
							}
						}
					}
					// Stored in the field so that getPaginationBean later picks its polling
					// interval from the same flag.
					this.hasTotalPage = hasTotalPage;

					byte[] reportByte = getReportByte();
					executeReportByServer(irs, reportByte, hasTotalPage);
				// isFirst is false, but getReportByIndex still waits for the server whenever index
				// is 0.
				boolean isFirst = false;
				if (Log.isDebugEnabled()) {
					StringBuffer txt1 = new StringBuffer();
					txt1.append("").append(
							getReportCache().getFileCount());
					Log.logger.debug(txt1.toString());
				}
				return getReportByIndex(irs, index, isFirst, hasTotalPage);
			}

		
		}
	}

	/**
	 * Returns the first page built locally by getDefaultResult, or null when no page could be
	 * built.
	 */
	protected ReportPage groupReportFirstOP() throws Exception {
		QueryResult qr = this.getDefaultResult();
		ReportPage page = null;
		if (qr != null && qr.isReportPage()) {
			page = (ReportPage) qr.getResult();
		}
		return page;
	}

	/**
	 * Keeps only the report-header and page-header rows, modifying the given report. The row at
	 * rowNum is removed repeatedly because each removal shifts later rows up. Example: 2 header
	 * rows plus 1 page-header row give rowNum 3; with last row 9, the loop removes row 3 seven
	 * times and leaves rows 0–2. Failures are only logged at debug level.
	 */
	protected Report getPageAndHeaderReport(GroupReport inputReport) {
		try {
			int rowNum = inputReport.getReportHeaderRowCount()
					+ inputReport.getPageHeaderRowCount();
			int lastNum = inputReport.getLastRow();
			for (int i = rowNum; i <= lastNum; i++) {
				inputReport.removeRow(rowNum);
			}
		} catch (Exception e) {
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer("第一次进来只展现表样,取得报表头和页表眉");
				Log.logger.debug(txt1.toString(), e);
			}
		}
		return inputReport;
	}

	/**
	 * Sends the report bytes only when isFirst is set or index is 0; otherwise null is sent and
	 * the server uses the report it already holds. Every page from the cached count up to index is
	 * requested and appended, so the cache stays contiguous. The last fetched page is returned. If
	 * index is already cached, nothing is fetched and null is returned: with 5 pages cached and
	 * index 3, the loop does not run.
	 */
	public ReportPage getReportPage(IReportService irs, int index, boolean isFirst)
			throws Exception {
		ReportPage reportPage = null;

		try {
			Object reportByte = null;
			if ((isFirst) || (index == 0)) {
				reportByte = getReportByte();
			}

			int reportPageSize = getReportCache().getFileCount();
			for (int i = reportPageSize; i <= index; i++) {

			Object object = irs.getReportPage(reportByte, sysUserBean,
						i, isFirst, isPreviewByDummyReportSettings());

				if (object instanceof byte[]) {
					reportPage = (ReportPage) IoUtil
							.readObjectFromByteArray((byte[]) object);
					// A page is not saved once the query is cancelled, so a cancelled run stops
					// growing the cache.
					if ((reportPage != null) && (batchCatchFile != null)
							&& (!isCancel())) {
						int reportPageIndex = batchCatchFile.getFileCount();
						batchCatchFile.save(reportPageIndex, reportPage);
						if (Log.isDebugEnabled()) {
							StringBuffer txt1 = new StringBuffer("保存当前页reportPage   ");
							txt1.append("reportPageIndex=").append(
									reportPageIndex);
							Log.logger.debug(txt1.toString());
						}
					}
				} else if (object instanceof MaxNumOfOnlineUsersConnectException) {
					throw ((MaxNumOfOnlineUsersConnectException) object);
				}
			}

		} catch (Exception e) {
			throw e;
		}
		return reportPage;
	}

	protected boolean isInitParameterPane = false;

	/**
	 * Does nothing for a null or empty list. Once the parameter panel exists, values are taken
	 * from the panel into this.parameterList (the field, not the argument). Before that, each
	 * non-system IParameter with a non-empty value gets that value written back. A time-type value
	 * that contains a system prefix is first resolved against the time service's calendar.
	 */
	protected void updateParameterListValue(List parameterList) {
		if (parameterList == null || parameterList.isEmpty()) {
			return;
		}

		ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
		if (isInitParameterPane) {
			this.getParameterDisplayPanel().getReportParamValue(
					this.parameterList, timeServiceAble);
		} else {
			Calendar calendar = SystemParameterOp.getCalendar(timeServiceAble);

			List listSystemParameters = new LinkedList();
			Iterator iter = parameterList.iterator();
			while (iter.hasNext()) {
				Object next = iter.next();
				if (next instanceof IParameter) {
					IParameter parameterBean = (IParameter) next;
					if (ReportTools.isSystemParameter(parameterBean)) {
						listSystemParameters.add(parameterBean);
					} else {
						Object defaultValue = parameterBean.getValue();
						String strDefaultValue = StringEx.sNull(defaultValue);
						// A parameter with no value is skipped and left unchanged.
						if (StringEx.isEmpty(strDefaultValue)) {
							continue;
						}
						String inputType = parameterBean.getInputType();
						if (InputTypeConstants.INPUT_TYPE_11_TIME_S.equals(inputType)
								&& SystemParameterOp
										.isContainsSystemInnerPrefix(strDefaultValue)) {
							strDefaultValue = ParameterDisplayOP
									.getDataValueByParse(strDefaultValue,
											calendar);
						}
						ParameterDisplayOP.setValue(strDefaultValue,
								parameterBean);
					}
				}
			}
		}
		return;
	}

	/**
	 * Returns null until a parameter list has been built. Each call re-applies current values,
	 * paramMap and pareParameterList, so the field may be replaced by a new list object.
	 */
	public List getParameterList() {
		ReportParameterOP reportParameterOP = new ReportParameterOP();
		if (this.parameterList == null) {
			return null;
		}
		boolean parameterIsNull = false;
		if (this.parameterList.size() <= 0) {
			parameterIsNull = true;
		}
		updateParameterListValue(this.parameterList);
		if (paramMap != null) {
			this.parameterList = reportParameterOP.getReportParametersByMap(
					paramMap, this.parameterList);
		}
		if (this.pareParameterList != null) {
			this.parameterList = reportParameterOP.getPareParameterList(
					this.parameterList, this.pareParameterList);
		}
		return this.parameterList;
	}

	/**
	 * Returns the current parameters excluding system parameters, as selected by
	 * SystemParameterOp.
	 */
	public IParameter[] getSystemParameterNotIncludeParams() {
		List list = getParameterList();
		return SystemParameterOp
				.getNotIncludeSystemParameterBeans(list);
	}

	/**
	 * Fetches the table data for one page from the server, then calls getPaginationBean with
	 * newQuery=true. In a non-zero query mode that starts a server total-page run and polls until
	 * it finishes or times out.
	 */
	public Object getPageTableData(boolean isQuery, int index)
			throws Exception {
		Object pageTableData = null;
		try {
			pageTableData = super.getReportProxy().getPageTableData(
					getReportByte(), sysUserBean, isQuery, index);
		} catch (Exception e) {
			Log.logger.error("", e);
			throw e;
		}
		getPaginationBean(index, true);
		return pageTableData;
	}

	/*
	 * =========================================向外发布的接口方法==========================================
	 */
	public TableData getTableData(int beforeIndex, int rowIndex)
			throws Exception {
		// Failures are logged at debug level only and then rethrown to the caller.
		TableData tableDataObject = null;
		try {
			tableDataObject = super.getReportProxy().getTableData(
					getReportByte(), sysUserBean, beforeIndex, rowIndex);
		} catch (Exception e) {
			Log.logger.debug("", e);
			throw e;
		}
		return tableDataObject;
	}

	public Report getBakupReport() {
		return bakupReport;
	}

	public RuntimeSqlBean getServerReportSql() throws Exception {
		return super.getReportProxy()
				.getServerReportSql(sysUserBean);
	}

	/**
	 * Tears down this core so it can be discarded. Server data is released while iReportProx is
	 * still set, because releaseServerData calls the server only when the proxy is non-null. The
	 * cache files are released before the field is cleared. getParameterDisplayPanel creates a
	 * panel if none existed yet, with nowReport already null, just so that it can release it. The
	 * state is reset to 0 so getTotalPageByIO no longer reports a finished load.
	 */
	public void release() {
		if (positionDisplayOP != null) {
			positionDisplayOP.release();
		}
		if (localCatchBean != null) {
			localCatchBean.release();
		}
		releaseServerData();
		nowReport = null;
		bakupReport = null;
		parameterList = null;
		iReportProx = null;
		paramMap = null;
		if (batchCatchFile != null) {
			batchCatchFile.release();
		}
		batchCatchFile = null;
		localCatchBean = null;
		getParameterDisplayPanel().release();
		positionDisplayOP = null;
		innerPreviewPane = null;
		totalPageState = 0;
		ReportTools.GC();
	}

	/**
	 * Always returns true. Without a proxy no server call is made, and a failing call is only
	 * logged.
	 */
	public boolean releaseServerData() {
		/**
		 * 释放服务器端资源.
		 */
		if (iReportProx != null) {
			try {
				super.getReportProxy().releaseServerData(sysUserBean);
			} catch (Exception ex) {
				Log.logger.error("", ex);
			}
		}
		return true;
	}

	/**
	 * For FIX_PRINT reports or when paramMap is set, the total is the number of cached pages;
	 * otherwise it is the paginationBean total, which requires a query to have created the bean.
	 */
	public int getTotalPageCount() {
		if ("FIX_PRINT".equalsIgnoreCase(getReportType())
				|| paramMap != null) {
			return batchCatchFile.getFileCount();
		}
		return paginationBean.getTotalPageCount();
	}

	public void setPareParameterList(List pareParameterList) {
		this.pareParameterList = pareParameterList;
	}

	public void setOuterSql(String outerSql) {
		this.outerSql = outerSql;
	}

	/**
	 * true selects mode 1, where pages are computed on the server; false selects mode 0, where
	 * only a local first page is built.
	 */
	public void setFirstLoadData(boolean firstLoadData) {
		if (firstLoadData == true) {
			setQueryMode(1);
		} else {
			setQueryMode(0);
		}
	}

	/**
	 * Every mode other than 0 counts as loading data at first query.
	 */
	public boolean isFirstLoadData() {
		switch (getQueryMode()) {
			case 0:
				return false;
			default:
				return true;
		}
	}

	protected boolean isAutoMatchParametersByHyperling = false;

	public void setAutoMatchParametersByHyperling(boolean isAutoMatchParametersByHyperling) {
		this.isAutoMatchParametersByHyperling = isAutoMatchParametersByHyperling;

	}

	/**
	 * Acts only when the report carries a runtime bean. It stores the hyperlink auto-match flag,
	 * refreshes the platform system parameter values through the time service, copies them into
	 * the report's parameter defaults, and keeps them on the runtime bean for the server run.
	 */
	protected void updateReprotParameter(Report report) {
		if (report == null) {
			return;
		}
		ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
		SimpleDetialRuntimeBean sdr = ReportTools
				.getSimpleDetialRuntimeBean(rpb);
		if (sdr != null) {
			sdr.setAutoMatchParameters(isAutoMatchParametersByHyperling);
			IParameter[] systemParameterBean = SystemParameterOp
					.getSystemParameterBeans();
			ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
			ParameterDisplayOP.updateValueFromPlatform(systemParameterBean,
					timeServiceAble);
			/* 更新系统参数 */
			IParameter[] parameterList = ReportTools.getParameterArray(report);
			ParameterDisplayOP.updateSysParamterToReportDefaultValue(
					parameterList, systemParameterBean);
			sdr.setSystemParameterBeans(systemParameterBean);
		}
	}

	/**
	 * @return Returns the paramMap.
	 */
	public Map getParamMap() {
		return paramMap;
	}

	/**
	 * @return Returns the previewByDummyReportSettings.
	 */
	public boolean isPreviewByDummyReportSettings() {
		return previewByDummyReportSettings;
	}

	/**
	 * @param previewByDummyReportSettings
	 *            The previewByDummyReportSettings to set.
	 */
	public void setPreviewByDummyReportSettings(
			boolean previewByDummyReportSettings) {
		this.previewByDummyReportSettings = previewByDummyReportSettings;
	}

	/**
	 * @return Returns the paginationBean.
	 */
	public PaginationBean getPaginationBean() {
		return paginationBean;
	}

	/**
	 * @param paginationBean
	 *            The paginationBean to set.
	 */
	public void setPaginationBean(PaginationBean paginationBean) {
		this.paginationBean = paginationBean;
	}

	/**
	 * Loads the current local cache bean and saves it back unchanged, and also replaces
	 * localCatchBean with the loaded one.
	 */
	public void saveCurrentLocalMemory() {
		if (localCatchManager == null) {
			localCatchManager = LocalCacheUtil.getLocalCatch(getReportId(),
					getReportType());
		}
		localCatchBean = localCatchManager.load();
		localCatchManager.save(localCatchBean);
	}

	/**
	 * @return Returns the isQueryOfLocalCatchSettingLoad.
	 */
	public boolean isQueryOfLocalCatchSettingLoad() {
		return isQueryOfLocalCatchSettingLoad;
	}

	/**
	 * @param isQueryOfLocalCatchSettingLoad
	 *            The isQueryOfLocalCatchSettingLoad to set.
	 */
	public void setQueryOfLocalCatchSettingLoad(
			boolean isQueryOfLocalCatchSettingLoad) {
		this.isQueryOfLocalCatchSettingLoad = isQueryOfLocalCatchSettingLoad;
	}

	/**
	 * @return Returns the sqlString.
	 */
	public String getSqlString() {
		return sqlString;
	}

	/**
	 * @return Returns the sqlWithoutParam.
	 */
	public String getSqlWithoutParam() {
		return sqlWithoutParam;
	}

	/**
	 * @param sqlWithoutParam
	 *            The sqlWithoutParam to set.
	 */
	public void setSqlWithoutParam(String sqlWithoutParam) {
		this.sqlWithoutParam = sqlWithoutParam;
	}

	/**
	 * @param sqlString
	 *            The sqlString to set.
	 */
	public void setSqlString(String sqlString) {
		this.sqlString = sqlString;
	}

	/**
	 * Loads through getServerReport with isUseReport false, so outside design preview and local
	 * debug it always asks the server. nowReport becomes a clone, so the groupMaps entry is not
	 * changed by edits to the live report. If cloning fails, only the stack trace is printed and
	 * nowReport is kept.
	 */
	public void loadServerReport() {
		Report report = null;
		try {
			Report serverReport = getServerReport(false, true);
			if (serverReport == null) {
				return;
			}
			report = (Report) serverReport.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		if (report == null) {
			return;
		}
		nowReport = report;

	}

	/**
	 * 打印界面.
	 */
	private IClientReportPrintAble reportPrintAble = null;

	/**
	 * 查询参数面板。
	 */
	protected ParameterDisplayPanel parameterDisplayPanel;

	/**
	 * Created once, with the user bean and the nowReport current at that moment; later
	 * replacements of nowReport are not passed on to it.
	 */
	public IClientReportPrintAble getReportPrintAble() {
		if (this.reportPrintAble == null) {
			ClientGroupReport_6_PrintService reportPrintAble = new ClientGroupReport_6_PrintService();
			reportPrintAble.setSysUserBean(sysUserBean);
			Report nowReport = getNowReport();
			reportPrintAble.setNowReport(nowReport);
			this.reportPrintAble = reportPrintAble;
		}
		return this.reportPrintAble;
	}

	/**
	 * First creation also sets isInitParameterPane, which switches updateParameterListValue to
	 * reading values from this panel.
	 */
	public ParameterDisplayPanel getParameterDisplayPanel() {
		if (this.parameterDisplayPanel == null) {
			isInitParameterPane = true;
			this.parameterDisplayPanel = new ParameterDisplayPanel(
					this.getNowReport());
		}
		return this.parameterDisplayPanel;
	}

	public IGetParameterComponentAble getParameterComponentAble() {
		return this.getParameterDisplayPanel();
	}


	/**
	 * Created lazily so methods called before any query still get a usable, empty cache.
	 */
	public BatchTempFile getReportCache() {
		if (batchCatchFile == null) {
			batchCatchFile = new BatchTempFile(getReportId());
		}
		return batchCatchFile;
	}

	/**
	 * @param index
	 *            0 is first
	 */
	public QueryResult getResultByIndex(int index) throws Exception {
		// Negative indexes become 0. A cached page is read from disk. Otherwise every page from
		// the cached count up to index is fetched one at a time (each fetch appends to the cache)
		// and only the target page is kept; for example, with 3 cached pages and index 5, pages 3,
		// 4 and 5 are fetched and 5 is returned. Cancelling stops the loop early. The result is
		// always a QueryResult, which can wrap null.
		ReportPage reportPage = null;
		long begin = (Log.isDebugEnabled()) ? System.currentTimeMillis() : 0;
		try {

			int pageLength = getReportCache().getFileCount();
			if (index < 0) {
				index = 0;
			}
			int pageIndex = index;
			if (index >= pageLength) {

				for (int i = pageLength; i <= index; i++) {
					ReportPage tmpReport = getReportFromRemote(i);
					if (i == index) {
						reportPage = tmpReport;
					} else {
						tmpReport = null;
					}
					if (isCancel()) {
						break;
					}
				}
			} else {
				reportPage = (com.fr.report.ReportPage) getReportCache().read(
						index);
			}
			long beginXMLAble = (Log.isDebugEnabled()) ? System
					.currentTimeMillis() : 0;
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("getPageReport(index=").append(index).append(
						")结束. ");
				Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
						begin));
			}
		} catch (Exception ex) {
			Log.logger.error("", ex);
			throw ex;
		}
		return new QueryResult(reportPage);
	}

	/**
	 * 
	 * @param indexScope
	 *            需要从服务端获取的页下标
	 * @return java.lang.Object such as 'ReportPage'
	 * @throws Exception
	 */
	protected synchronized Object[] getResultFromRemote(int[] indexScope) throws Exception {
		// Synchronized so that the background loader and page requests from other threads cannot
		// interleave their appends to the cache. Each returned byte array is deserialized. A page
		// is saved only when its requested index equals the current cached count, which keeps the
		// cache contiguous, and progress is reported after each one. The first null page ends the
		// loop. If every entry is null the result is null; otherwise a final done notice follows.
		// Cancelling returns null.
		if (indexScope == null) {
			return null;
		}
		if (isCancel()) {
			return null;
		}

		boolean converToReport = false;
		Object[] objArray = super.getReportProxy()
				.getResultByteByIndexs(sysUserBean, indexScope,
						converToReport);
		if (objArray == null) {
			return null;
		}
		ReportPage reportPage;
		int indexPage = -1;
		boolean isNull = false;
		Object[] array = new Object[objArray.length];
		for (int i = 0; i < objArray.length; i++) {
			reportPage = 
				(ReportPage) getConverAble().readObjectFromByteArray(
						(byte[]) objArray[i]);
			// Clears the serialized bytes as soon as they are decoded, so only one copy of each
			// page stays referenced.
			objArray[i] = null;
			array[i] = reportPage;
			if (isCancel()) {
				return null;
			}
			if (reportPage == null) {
				isNull = true;
				break;
			} else {
				// The cached count is read again inside the loop, because each save in this loop
				// increases it.
				int pageIndex = getReportCache().getFileCount();
				if (pageIndex == indexScope[i]) {
					getReportCache().save(pageIndex, reportPage);
				}
				dispPageState(indexPage, pageIndex + 1, false);
			}
		}
		if (isNull) {
			int nullSize = 0;
			for (int i = 0; i < array.length; i++) {
				if (array[i] == null) {
					nullSize++;
				}
			}
			if (nullSize == array.length) {
				return null;
			}
			dispPageState(indexPage,
					getReportCache().getFileCount(), true);
		}
		return array;
	}

	/**
	 * Requests a single page and returns it, or null when the fetch is refused, cancelled or
	 * empty.
	 */
	protected ReportPage getReportFromRemote(int index) throws Exception {
		int[] indexScope = { index };
		Object[] objArray = getResultFromRemote(indexScope);
		if (objArray == null) {
			return null;
		}
		for (int i = 0; i < objArray.length; i++) {
			ReportPage reportPage = (ReportPage) objArray[i];
			objArray = null;
			return reportPage;
		}
		return null;
	}

	/**
	 * Defaults to Serialization when no converter has been set.
	 */
	public IConverByteArrayAble getConverAble() {
		if (converAble == null) {
			converAble = new Serialization();
		}
		return converAble;
	}

	/**
	 * Returns null when cancelled. With newQuery in a non-zero mode, it asks the server to compute
	 * the total page count, then polls at an interval chosen from hasTotalPage until the total is
	 * ready (the bean is then replaced by the server's; a fetch error is logged and the old bean
	 * kept), the run times out (server data released, message shown) or it is cancelled. Otherwise
	 * the flags come from the cache: with 4 pages, index 1 has both neighbours, while index 7 has
	 * none next and is clamped to 3.
	 */
	public PaginationBean getPaginationBean(int index, boolean newQuery)
			throws Exception {
		if (isCancel()) {
			return null;
		}
		if (newQuery && isGetPageMode()) {
			getReportProxy().executeReportTotalPage(sysUserBean);
			if (isCancel()) {
				return null;
			}
			ReportExecuteTime reportExecuteTime = new ReportExecuteTime(
					sysUserBean, getReportProxy());
			reportExecuteTime.start();
			// 600000 is passed as the connect timeout that isTimeout checks against.
			reportExecuteTime.setConnectTimeout(600000);
			long sleepTime = ReportExecuteTime.createSleepTime(hasTotalPage);
			while (true) {				
				if (reportExecuteTime.isTimeout()) {
					releaseServerData();
					MessageBox.showMessageDialog("查询超时.已取消.");
					return null;
				}

				if (reportExecuteTime.isCancel()) {
					return null;
				}

				if (reportExecuteTime.isToGetTotalPage()) {
					try {
						/** 获取页面总计之类 */
						paginationBean = getReportProxy()
								.getPaginationBean(sysUserBean, index);
					} catch (Exception e) {
						Log.logger.error("", e);
					}
					break;
				}
				if (isCancel()) {
					return null;
				}
				try {
					Thread.sleep(sleepTime);
				} catch (Exception ex) {
					Log.logger.error("", ex);
				}
			}
		} else {
			int totalPageSize = getReportCache().getFileCount();
			paginationBean.setTotalPageCount(totalPageSize);
			if (index > 0) {
				paginationBean.setHasPrevious(true);
			} else {
				paginationBean.setHasPrevious(false);
			}
			if (index < totalPageSize - 1) {
				paginationBean.setHasNext(true);
			} else {
				paginationBean.setHasNext(false);
				index = totalPageSize - 1;
			}
		}
		paginationBean.setPageIndex(index);
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("getPaginationBean 计算总页数 完成.").append(
					paginationBean.toString());
			Log.logger.debug(txt1.toString());
		}
		return paginationBean;
	}

	private boolean isGetPageMode() {
		switch (getQueryMode()) {
			case 0:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Returns null without contacting the server when either the service or the report bytes are
	 * missing.
	 */
	public Object executeReportByServer(IReportService reportService,
			byte[] reportBytes, boolean hasTotalPage) throws Exception {

		if (null == reportService || null == reportBytes) {
			return null;
		}
		return reportService.execute(sysUserBean, reportBytes,
				hasTotalPage);
	}

	protected int totalPageByThread = 0;

	/**
	 * On the first request, or for page 0, it polls the server until a page is available, or until
	 * timeout or cancel (both return null). It then fetches the page through getResultByIndex. If
	 * a page arrives, the state becomes 8 and a thread loads the remaining pages while this page
	 * is returned at once.
	 */
	protected ReportPage getReportByIndex(IReportService irs, int index, boolean isFirst,
			boolean hasTotalPage) throws Exception {
		if ((isFirst) || (index == 0)) {
			ReportExecuteTime reportExecuteTime = new ReportExecuteTime(
					sysUserBean, irs);
			reportExecuteTime.start();
			reportExecuteTime.setConnectTimeout(600000);

			long sleepTime = ReportExecuteTime
					.createSleepTime(hasTotalPage);
			while (true) {
				if (reportExecuteTime.isTimeout()) {
					this.releaseServerData();
					MessageBox.showMessageDialog("查询超时.已取消.");
					return null;
				}
				if (reportExecuteTime.isCancel()) {
					return null;
				}
				if (reportExecuteTime.isGetPage()) {
					break;
				}
				if (isCancel()) {
					return null;
				}
				try {
					Thread.sleep(sleepTime);
				} catch (Exception ex) {
					Log.logger.error("", ex);
				}
				if (Log.isDebugEnabled()) {
					StringBuffer txt1 = new StringBuffer();
					txt1.append("");
					Log.logger.debug(txt1.toString());
				}
			}
		}
		if (isCancel()) {
			return null;
		}
		QueryResult qr = getResultByIndex(index);
		if (qr != null && qr.isReportPage()) {
			ReportPage reportPage = (ReportPage) qr.getResult();
			totalPageState = 8;
			// 后台继续加载剩余页面
			class ReportExecuteThread extends Thread {
				public void run() {
					try {
						final int interval = 2;
						final int start = 1;
						
						GenernalIndex gi = new GenernalIndex(interval, start);
						int[] indexScope = gi.getNumberArray();
						Object[] objectArray = getResultFromRemote(indexScope);
						while (objectArray != null
								&& objectArray.length == interval) {
							// Returning on cancel skips the state change to 6, so isTatalPageDone
							// stays false for a cancelled load.
							if (isCancel()) {
								return;
							}
							indexScope = gi.getNumberArray();
							objectArray = getResultFromRemote(indexScope);
						}
						totalPageState = 6;
						dispPageState(0, getReportCache().getFileCount(),
								true);
					} catch (Exception ex) {
						MessageBox.showErrorMessge(ex,getInnerPreviewPane());
					} finally {
						if (isCancel()) {
							return;
						}
					}
				}
			}
			Thread thread = new ReportExecuteThread();
			thread.start();
			return reportPage;
		} else {
			// With no first page the state is set straight to 6, so callers checking
			// isTatalPageDone do not wait for a load that never started.
			totalPageState = 6;
			return null;
		}

	}

	/**
	 * Index requests go through the pagination control panel when one is attached, so its controls
	 * stay in step; otherwise they go to the display's page printer. Pages that are already built
	 * always go straight to the display.
	 */
	protected IDisplayReportPageAble dispByPagination = new IDisplayReportPageAble() {
		public void displayReportPage(ReportPage reportPage) {
			getDisplay().getDisplayReportPageAble().displayReportPage(reportPage);
		}

		public void displayReportPage(int index) throws ReportException {
			if (paginationControlPanel != null) {

				paginationControlPanel.showReportPage(index);
			} else {
				getDisplay().getDisplayReportPageAble().displayReportPage(index);
			}
		}

	};

	protected IDisplay display;

	protected IReportComponentUi reportComponentUi;

	/** 当前显示的面板。 */
	protected InnerPreviewPane innerPreviewPane;

	protected PaginationControlPanel paginationControlPanel;

	protected QueryResult defaultResult;

	/**
	 * Built lazily. The report displayer ignores every call. The page displayer prints a non-null
	 * page into the inner preview pane. The index variant loads the page through getResultByIndex,
	 * which may fetch it from the server, and wraps any failure in ReportException.
	 */
	public IDisplay getDisplay() {
		if (display == null) {
			display = new IDisplay() {
				IDisplayReportAble displayReportAble;

				public IDisplayReportAble getDisplayReportAble() {
					if (displayReportAble == null) {
						displayReportAble = new IDisplayReportAble() {
							public void displayReport(Report report) {
							}

							public void displayReport(int index)
									throws ReportException {
							}

						};
					}
					return displayReportAble;
				}

				IDisplayReportPageAble displayReportPageAble;

				public IDisplayReportPageAble getDisplayReportPageAble() {				
					if (displayReportPageAble == null) {
						displayReportPageAble = new IDisplayReportPageAble() {
							public void displayReportPage(ReportPage reportPage) {
								if (reportPage != null) {
									getInnerPreviewPane().print(reportPage);
								}
							}

							public void displayReportPage(int index)
									throws ReportException {
								ReportPage reportPage = null;
								try {
									com.milatec.pf.reportcy.object.QueryResult qr = getResultByIndex(index);
									if (qr.isReportPage()) {
										reportPage = (com.fr.report.ReportPage) qr
												.getResult();
									}
								} catch (Exception ex) {
									Log.logger.error("", ex);
									throw new ReportException(ex);
								}
								if (reportPage != null) {
									getInnerPreviewPane().print(reportPage);
								}
							}
						};
					}
					return displayReportPageAble;
				}

			};
		}
		return display;
	}

	/**
	 * Created once, with margin adjustment on.
	 */
	public InnerPreviewPane getInnerPreviewPane() {
		if (innerPreviewPane == null) {
			innerPreviewPane = new InnerPreviewPane();
			innerPreviewPane.setAjustMargin(true);
		}
		return innerPreviewPane;
	}

	/**
	 * Only the display component is real (the inner preview pane). The other getters return null
	 * and the setters ignore their argument.
	 */
	public IReportComponentUi getReportComponentUi() {
		if (reportComponentUi == null) {
			reportComponentUi = new IReportComponentUi() {
				public ICreateReportPaneRightMenu getCreateReportPaneRightMenu() {
					return null;
				}

				public Component getDispComponent() {
					return getInnerPreviewPane();
				}

				public IGetTempleateReport getGetTempleateReport() {
					return null;
				}

				public ReportPane getReportPane() {
					return null;
				}

				public IToHyperlinkAble getToHyperlinkAble() {
					return null;
				}

				public void setCreateReportPaneRightMenu(
						ICreateReportPaneRightMenu createReportPaneRightMenu) {

				}

				public void setGetTempleateReport(
						IGetTempleateReport getTempleateReport) {
				}

				public void setToHyperlinkAble(
						IToHyperlinkAble toHyperlinkAble) {
				}
			};
		}
		return reportComponentUi;
	}

	public void setPaginationControlPanel(
			PaginationControlPanel paginationControlPanel) {
		this.paginationControlPanel = paginationControlPanel;
	}

	/**
	 * Called from the loader thread, so the panel update is posted to the Swing event thread with
	 * invokeLater. isDone selects the final count text over the running text. Without an attached
	 * panel nothing is shown.
	 */
	protected void dispPageState(final int indexPage,
			final int pageCount, final boolean isDone) {
		/* 通知显示 进度条 */
		if (paginationControlPanel != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (isDone) {
						paginationControlPanel.showPageCountTxt(
								indexPage, pageCount);
					} else {
						paginationControlPanel
								.showRunntingWithPageCountTxt(indexPage,
										pageCount);
					}
				}
			});
		}
	}

	/**
	 * Works on a clone so the query source is built without touching nowReport. If cloning fails,
	 * null is passed to getReportQuerySource.
	 */
	public IExpansionReport getExpansionReport() {
		Report tempReport = null;
		try {
			tempReport = (Report) nowReport.clone();
		} catch (Exception e) {
		}
		return ReportParameterTools
				.getReportQuerySource(tempReport);
	}

	public void setExpansionReport(IExpansionReport expansionReport) {

	}

	public boolean releaseTableData() {
		return false;
	}

	/**
	 * Of the operations, only doPrint and doShowPageSettingDialog act; the rest are empty. doPrint
	 * shows print failures in a dialog over the preview pane.
	 */
	public IComponentOperator getComponentOperator() {
		if (componentOperator == null) {
			componentOperator = new IComponentOperator() {

				public void displayPreviewView() {

				}

				public void doExportExcel() {
					
				}

				public void doHightQuerySetting() {
				}

				public void doPrint() {
					try {
						try {
							print();
						} catch (Exception ex) {
							MessageBox.showErrorMessge(ex,getInnerPreviewPane());
						}
					} finally {

					}
				}

				public void doQuery() {                
				}

				public void doQueryParamSetting() {
				}

				public void doRentro(RetroEvent retroEvent) {
				}

				public void doShowLocaCatchlSettingDialog() {
				}

				// Runs the page-setup flow. It takes the current report (falling back to
				// getNowReport), applies stored local settings to it unless this is a design
				// preview, and shows the dialog; cancelling returns. On OK the new settings go to
				// the designer's report if one is open and to this report, are saved to the local
				// cache, and the query is re-executed.
				public void doShowPageSettingDialog() {
				                
					Window window = BuildPanelTools.getWindowAncestor(getInnerPreviewPane());
					try {					
						FZPageSetupDialog pageSetupDialog = FZPageSetupDialog.showFZWindow(window);							
						// isUseReport true with loadFirst false returns nowReport (or the design
						// or debug report) without a server call.
						Report pageReport = getServerReport(true,false);	
						Report nowReport = null;
						if(pageReport==null){														
							nowReport= getNowReport();								
							if(nowReport==null){
								MessageBox.showMessageDialog(new StringBuffer().append("无法得到运行期报表,请查询后设置.").toString(),window);
								return;
							}
							pageReport = nowReport; 
						}					
						ILocalCatchManagerInterface localCatchManager = null;
						if (!isPreviewByDesign()) { // 不是设计器启动的，要读取本地缓冲
							localCatchManager = LocalCacheUtil.getLocalCatch(
									getReportId(), getReportType());
							localCatchManager.load(pageReport);
						}                   
				
						ReportSettings reportSetings = pageReport.getReportSettings();
						pageSetupDialog.populate(pageReport);
						pageSetupDialog.setVisible(true);
						
						int returnVal = pageSetupDialog.getReturnValue();
						// 保存报表设置值
						if (returnVal != JOptionPane.OK_OPTION) {
							return;
						}
						// 准备将设置的值保存入本地缓冲
						ReportSettings reportSetingsOld = null;
						Report designReport = getDesignReport();
						if (designReport != null) {
							pageSetupDialog.update(designReport);
						}
                    
						Report toDisplayReport = null; 
						try {
							// The old settings are cloned before the update so they can be
							// restored if re-executing with the new ones fails.
							reportSetingsOld = (ReportSettings) pageReport
									.getReportSettings().clone();
							pageSetupDialog.update(pageReport);
							LocalCatchBean localCatchBean = null;
							if (!isPreviewByDesign()) {
								localCatchBean = localCatchManager
										.load();
								// A fresh bean is used when nothing is stored yet, so the new page
								// settings are always saved.
								if (localCatchBean == null) {
									localCatchBean = new LocalCatchBean();
								}
								localCatchBean.setReportSettings(pageReport
										.getReportSettings());
								localCatchManager.save(localCatchBean);
							}
							toDisplayReport = execute(pageReport);						
						} catch (Exception e) {   
							if (e instanceof MaxNumOfOnlineUsersConnectException) {
								MessageBox
										.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
							} else {
								// On any failure other than max-users, the previous settings are
								// restored and the query re-run. A max-users failure during that
								// re-run shows its own message, and the paper-size message below
								// follows in either case.
								try {
									pageReport.setReportSettings(reportSetingsOld);
									toDisplayReport = execute(pageReport);                        
								} catch (Exception exp) {
									if (exp instanceof MaxNumOfOnlineUsersConnectException) {
										MessageBox
												.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
									}
								}
								MessageBox
										.showErrorMessageDialog("页面设置纸张过小。\n小于报表展现需要的大小，请改大纸张或者调小报表列高。\n现在已经调用之前修改的值进行加载了。",window);                 
							}
						}
					} catch (Exception ex) {
						if (ex instanceof MaxNumOfOnlineUsersConnectException) {
							MessageBox
									.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
						} else {					    
							MessageBox.showErrorMessge(ex);
						}						
					}
				}
                    
				public void doShowPrintViewDialog() {                    
				}

				public void doShowSQLDialog() {
				}
        		
				};
        		
			}
			
			return this.componentOperator;
		}

		/**
		 * Returns the report open in the designer's current internal frame, or null when there is
		 * none.
		 */
		protected Report getDesignReport() {
			Report reportDesign = null;
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame parentInternalFrame = DesignerHelper.getReportFrame(designerFrame);
			if (parentInternalFrame != null) {
				reportDesign = parentInternalFrame.getReportPane().getReport();
			}
			return reportDesign;

		}

		/**
		 * Returns 0 when cancelled and -1 while background loading is still running; once the
		 * state is 6 it returns the number of cached pages.
		 */
		public int getTotalPageByIO() {
			if (isCancel()) {
				return 0;
			}		
			return isTatalPageDone()?getReportCache().getFileCount():-1;
		}

		/**
		 * Only state 6 counts as done, and a cancelled query always reports not done.
		 */
		public boolean isTatalPageDone() {
			if (isCancel()) {
				return false;
			}
			switch (totalPageState) {
				case 6:
					return true;
				default:
					return false;
			}
		}

		/**
		 * 第一页的报表内容本方法和连接控件显示用方法
		 * @return
		 * @throws Exception 
		 */
		public QueryResult getDefaultResult() throws Exception {          
			// Computed once and kept in defaultResult. A clone of nowReport (when it is a
			// GroupReport) is turned into a dummy report; its formula and table parameters are
			// filled from the report's parameters, and its pages are iterated by the group
			// columns, or plainly when none are set. Only the first page is processed, saved at
			// cache slot 0 and wrapped; the iterator still runs to the end. batchCatchFile must
			// exist. When no page is produced, the field stays null and the next call rebuilds.
			if (null == defaultResult) {
				GroupReport gReport = null;
				if (nowReport instanceof GroupReport) {
					gReport = (GroupReport) nowReport.clone();
				}	            
				Report tempReport = ReportSettingsOP.getDummyReport(gReport);
				// A null result here, including when nowReport is not a GroupReport and gReport
				// stays null, returns null and leaves defaultResult unset.
				if (tempReport == null) {
					return null;
				}
				gReport = (GroupReport) tempReport;
				ReportParameterOP op = new ReportParameterOP();

				op.updateReportFormulaParameters(gReport);
				gReport.setAutoRecalculate(true);

				if (gReport instanceof GroupReport) {
					// The cast requires the table data to implement ITableData; its parameter
					// values are then overwritten from the report's parameter list.
					ITableData table = (ITableData) gReport.getTableData();
					if (table != null) {
						Parameter[] paramArray = table.getParameters();
						List paramList = ReportTools.getReportParameterList(gReport);
						ReportParameterOP.updateTableParameterValue(paramArray, paramList);
					}
				}
				// 分组
				ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(gReport);
				int[] groupIndex = null;
				if (reportParameterBean != null) {
					groupIndex = reportParameterBean.getGroupColumnIndex();
				}

				Iterator iterator = null;
				if (groupIndex == null) {
					groupIndex = new int[0];
					iterator = gReport.generateReportPageIterator();
				} else {
					// GroupGIterator receives the report's group column indexes to produce pages.
					iterator = new GroupGIterator(gReport, groupIndex);
				}
				int i = 0;
				while (iterator.hasNext()) {
					com.fr.report.ReportPage reportPage = (com.fr.report.ReportPage) iterator
							.next();
					if (i == 0) {
						ReportPageUtil.reportPageFunc(reportPage);
						batchCatchFile.save(0, reportPage);
						defaultResult = new QueryResult(reportPage);
						i++;
					}
				}
			}
			return defaultResult;
		}

	}
