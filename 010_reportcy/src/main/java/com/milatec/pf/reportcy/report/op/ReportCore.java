/*
 * Wraps one type-specific report operation object, picked from a report type string, and forwards
 * almost every call of the operation interface to it. Each constructor learns the type, either
 * from a report template or by looking up a report id in the database, builds the wrapped core
 * through createReportCoreByType, rejects a null result, and then makes sure the report engine's
 * shared function manager exists and holds the custom formula functions. The wrapped core is set
 * once per constructor and holds all runtime state; this class keeps only the report name.
 * exportMutiSheetExcel has logic of its own: for each report id it loads the template, runs a
 * nested ReportCore through a display panel until all pages are loaded, and appends those pages to
 * one workbook that is written at the end.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.common.ifun.IExpansionReport;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;
import com.milatec.pf.reportcy.common.ifun.operator.IDisplay;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateToolbar;
import com.milatec.pf.reportcy.common.ifun.ui.IGetParameterComponentAble;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.functionm.op.FuncFill_0_ReportCore;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.report.utils.io.JXLExcelExporter;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.rstatic.op.RuntimeStaticReportCore;
import com.milatec.pf.reportcy.summary.util.ReportConver;
import com.fr.base.FRContext;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;

import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class ReportCore implements IClientReportOperation {
	private boolean searchOkFlag = false;
	/**
	 * The type-specific core that does the work; each constructor assigns it once and throws
	 * before assigning if the factory returned null, so it is never null on a built instance.
	 */
	protected IClientReportOperation reportOperationProxy;
	/**
	 * Only the Report-based constructor fills this from the template; the id-based constructors
	 * leave it as the empty string.
	 */
	protected String reportName = "";

	/**
	 * Reads both the type and the name from the template itself, so no database lookup is needed.
	 * Types the factory does not build a core for, such as EMPTY_REPORT, end in the
	 * IllegalArgumentException below.
	 */
	public ReportCore(Report inputReport) {
		//获取报表类型
		String reportType = ReportTools.getReportType(inputReport);
		reportName = ReportTools.getReportName(inputReport);
		IClientReportOperation reportCore = createReportCoreByType(reportType, inputReport);

		if (reportCore == null) {
			throw new IllegalArgumentException("对不起,reportCore对象初始化失败.");
		}
		reportOperationProxy = reportCore;
		// Runs on every construction, but it registers the custom functions only while the manager
		// has none, so repeat calls add nothing.
		initFunctionManager();
	}

	/**
	 * The type comes from the database; any checked failure of that lookup is rethrown unchecked,
	 * so callers see a RuntimeException and no core is built.
	 */
	public ReportCore(String reportId) {
		String reportType = null;
		try {
			reportType = ReportParameterTools.getReportTypeByIDFromDB(reportId);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		IClientReportOperation reportCore = createReportCoreByType(reportType, reportId);
		if (reportCore == null) {
			throw new IllegalArgumentException("对不起,reportCore对象初始化失败.");
		}
		reportOperationProxy = reportCore;
		initFunctionManager();
	}

	/**
	 * Same as the id constructor, but the parameter map goes to the factory so the chosen core
	 * starts with these parameters.
	 */
	public ReportCore(String reportId, Map paramMap) {
		String reportType = null;
		try {
			reportType = ReportParameterTools.getReportTypeByIDFromDB(reportId);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		IClientReportOperation reportCore = createReportCoreByType(reportType, reportId, paramMap);
		if (reportCore == null) {
			throw new IllegalArgumentException("对不起,reportCore对象初始化失败.");
		}
		reportOperationProxy = reportCore;
		initFunctionManager();
	}

	public void loadLocalMemory() {
		reportOperationProxy.loadLocalMemory();
	}

	public ReportPage getFixReportPage(int index) {
		return reportOperationProxy.getFixReportPage(index);
	}

	public ReportPage getLineReportPage(int index) throws Exception {
		return reportOperationProxy.getLineReportPage(index);
	}

	/**
	 * Runs the given template through the wrapped core and returns its result; the no-argument
	 * form below runs whatever the core already holds.
	 */
	public Report execute(Report inputReport) throws Exception {
		return reportOperationProxy.execute(inputReport);
	}

	public void execute() {
		reportOperationProxy.execute();
	}

	/**
	 * Each map entry is a report id mapped to its parameter map. Reports are processed in the
	 * map's iteration order and their pages all go into the single workbook held by one exporter.
	 */
	public void exportMutiSheetExcel(String mutiSheetExcelFile, Map reportIdParamMap) throws Exception {
		JXLExcelExporter exporter = null;
		exporter = new JXLExcelExporter(mutiSheetExcelFile);
		// A null map adds no reports, but the workbook is still written below, so the target file
		// is created in any case.
		if (reportIdParamMap != null) {
			Iterator it = reportIdParamMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String tempReportId = (String) entry.getKey();
				Object obj = entry.getValue();
				Map paramMap = null;
				// A value that is not a Map is treated as no parameters, and the report then runs
				// with the parameters stored in its template.
				if (obj != null && obj instanceof Map) {
					paramMap = (Map) obj;
				}
				Report report = null;
				byte[] byteArray = null;
				// The template is fetched as bytes through the common operation factory and
				// rebuilt into a Report before a nested core is built from it.
				byteArray = CommonOpFactory.getOP().readReportByteByID(tempReportId);
				report = IoUtil.readReportFromByteArray(byteArray);

				// Uses the Report constructor, so the nested core's reportName is filled from the
				// template and can be handed to the exporter.
				ReportCore reportCore = new ReportCore(report);
				ReportDisplayPanel reportDisplay = null;
				try {
					// The query mode and any parameters are set before execute, so the run uses
					// them.
					reportCore.setQueryMode(1);
					if (paramMap != null) {
						reportCore.setParamMap(paramMap);
					}
					//解析模板头外，观察报表头占几行
					ISummaryReport summaryReport = ReportConver.converToSummary((GroupReport) report.clone());
					ICellElement[] headcellelement = summaryReport.getHeaderArea().getCellElementArray();
					if (headcellelement != null && headcellelement.length > 0) {
						// Header height is the last header cell's row plus its row span, minus the
						// first cell's row. Example: first cell at row 2 and last at row 4 with
						// span 2 gives 4 + 2 - 2 = 4 rows.
						int headExpand = headcellelement[headcellelement.length - 1].getRow() + headcellelement[headcellelement.length - 1].getRowSpan() - headcellelement[0].getRow();
						exporter.setHeadExpand(headExpand);
					}

					// The panel is created before execute because it owns the thread that counts
					// and loads the pages read below.
					reportDisplay = new ReportDisplayPanel(reportCore);
					reportCore.execute(report);
					// If the panel has not started a total-page thread itself, export mode is
					// switched on first and the thread is then started by hand.
					if (reportDisplay.totalPageThread == null) {
						reportDisplay.setExport(true);
						reportDisplay.startTotalPageTread();
					}
					reportDisplay.repaintWithQueryPanel();

					while (reportDisplay.totalPageThread == null || reportDisplay.totalPageThread.isAlive()) {
						//等待一每页数据加裁加载完毕
					}
					// The count is read only after the loop above has seen the total-page thread
					// exist and then finish, so it covers every page that thread loaded.
					int totalCount = reportCore.getTotalPageCount();
					List pageList = new ArrayList();
					// Only results that are reports are kept; any other result type is skipped, so
					// pageList can be shorter than the count.
					if (totalCount > 0) {
						for (int j = 0; j < totalCount; j++) {
							QueryResult qr = reportCore.getResultByIndex(j);
							if (qr != null && qr.isReport()) {
								Report reportPage = (Report) qr.getResult();
								pageList.add(reportPage);
							}
						}
					} else {
						QueryResult qr = reportCore.getResultByIndex(0);
						if (qr != null && qr.isReport()) {
							Report reportPage = (Report) qr.getResult();
							pageList.add(reportPage);
						}
					}
					// Pages of this report are appended to the shared workbook under the nested
					// core's report name; nothing goes to disk until the loop has ended.
					exporter.exportReportsToOneExcel(pageList, reportCore.reportName);
				} catch (Exception e) {
					// Any failure is wrapped and rethrown, so it stops the remaining reports and
					// the workbook is not written; the finally block still releases the panel.
					throw new Exception(e);
				} finally {
					if (reportDisplay != null) {
						reportDisplay.release();
					}
				}
			}
		}
		// Writes the workbook only after every entry succeeded.
		exporter.writeWorkBookToFile();
	}

	public Report getServerReport(boolean isUseReport, boolean loadFirst) {
		return reportOperationProxy.getServerReport(isUseReport, loadFirst);
	}

	public IReportService getReportProxy() throws Exception {
		return reportOperationProxy.getReportProxy();
	}

	public List getReportPageList() {
		return reportOperationProxy.getReportPageList();
	}

	public void print() throws PrinterException {
		reportOperationProxy.print();
	}

	public JPanel getQueryPanel(boolean fromSimple) {
		return reportOperationProxy.getQueryPanel(fromSimple);
	}

	/**
	 * Logs an error and returns; this call is not forwarded to the wrapped core.
	 */
	public void getReportInformation(IReportService irs) throws Exception {
		Log.logger.error("此方法已经在内部进行调用了,外部不提供实现.");
	}

	public TraceBackRuntimeBean getOtherPreviewReport() {
		return reportOperationProxy.getOtherPreviewReport();
	}

	public boolean needExportExcel() {
		return reportOperationProxy.needExportExcel();
	}

	public boolean isExportOnceByReportHeaderFotter() {
		return reportOperationProxy.isExportOnceByReportHeaderFotter();
	}

	public ReportParameterBean getReportParameterBean() {
		return reportOperationProxy.getReportParameterBean();
	}

	public JPanel getPositionPanel() {
		return reportOperationProxy.getPositionPanel();
	}

	public Report getNowReport() {
		return reportOperationProxy.getNowReport();
	}

	public String getReportId() {
		return reportOperationProxy.getReportId();
	}

	public void setParamMap(Map paramMap) {
		reportOperationProxy.setParamMap(paramMap);
	}

	public String getReportType() {
		return reportOperationProxy.getReportType();
	}

	public Report reportPreviewOperator(IReportService irs, int index) throws Exception {
		return reportOperationProxy.reportPreviewOperator(irs, index);
	}

	public ReportPage getReportPage(IReportService irs, int index, boolean isFirst) throws Exception {
		return reportOperationProxy.getReportPage(irs, index, isFirst);
	}

	public List getParameterList() {
		return reportOperationProxy.getParameterList();
	}

	public IParameter[] getSystemParameterNotIncludeParams() {
		return reportOperationProxy.getSystemParameterNotIncludeParams();
	}

	public Object getPageTableData(boolean isQuery, int index) throws Exception {
		return reportOperationProxy.getPageTableData(isQuery, index);
	}

	public TableData getTableData(int beforeIndex, int rowIndex) throws Exception {
		return reportOperationProxy.getTableData(beforeIndex, rowIndex);
	}

	public PaginationBean getPaginationBean(int index, boolean newQuery) throws Exception {
		return reportOperationProxy.getPaginationBean(index, newQuery);
	}

	public Report getBakupReport() {
		return reportOperationProxy.getBakupReport();
	}

	public RuntimeSqlBean getServerReportSql() throws Exception {
		return reportOperationProxy.getServerReportSql();
	}

	public void release() {
		reportOperationProxy.release();
	}

	public boolean releaseServerData() {
		return reportOperationProxy.releaseServerData();
	}

	public int getTotalPageCount() {
		return reportOperationProxy.getTotalPageCount();
	}

	public void setPareParameterList(List pareParameterList) {
		reportOperationProxy.setPareParameterList(pareParameterList);
	}

	public void setOuterSql(String outerSql) {
		reportOperationProxy.setOuterSql(outerSql);
	}

	public void setFirstLoadData(boolean firstLoadData) {
		reportOperationProxy.setFirstLoadData(firstLoadData);
	}

	public boolean isFirstLoadData() {
		return reportOperationProxy.isFirstLoadData();
	}

	public void setAutoMatchParametersByHyperling(boolean isAutoMatchParametersByHyperling) {
		reportOperationProxy.setAutoMatchParametersByHyperling(isAutoMatchParametersByHyperling);
	}

	public Map getParamMap() {
		return reportOperationProxy.getParamMap();
	}

	public boolean isPreviewByDummyReportSettings() {
		return reportOperationProxy.isPreviewByDummyReportSettings();
	}

	public void setPreviewByDummyReportSettings(boolean previewByDummyReportSettings) {
		reportOperationProxy.setPreviewByDummyReportSettings(previewByDummyReportSettings);
	}

	public PaginationBean getPaginationBean() {
		return reportOperationProxy.getPaginationBean();
	}

	public void setPaginationBean(PaginationBean paginationBean) {
		reportOperationProxy.setPaginationBean(paginationBean);
	}

	public void saveCurrentLocalMemory() {
		reportOperationProxy.saveCurrentLocalMemory();
	}

	/**
	 * Acts only when the wrapped core is a GroupReport_6_ReportCore; for every other core type the
	 * call does nothing.
	 */
	public void saveCurrentLocalMemoryForFTable() {
		if (reportOperationProxy instanceof GroupReport_6_ReportCore) {
			((GroupReport_6_ReportCore) reportOperationProxy).saveCurrentLocalMemoryForFTable();
		}
	}

	public boolean isQueryOfLocalCatchSettingLoad() {
		return reportOperationProxy.isQueryOfLocalCatchSettingLoad();
	}

	public void setQueryOfLocalCatchSettingLoad(boolean isQueryOfLocalCatchSettingLoad) {
		reportOperationProxy.setQueryOfLocalCatchSettingLoad(isQueryOfLocalCatchSettingLoad);
	}

	public String getSqlString() {
		return reportOperationProxy.getSqlString();
	}

	public void setSqlString(String sqlString) {
		reportOperationProxy.setSqlString(sqlString);
	}

	public String getSqlWithoutParam() {
		return reportOperationProxy.getSqlWithoutParam();
	}

	public void setSqlWithoutParam(String sqlWithoutParam) {
		reportOperationProxy.setSqlWithoutParam(sqlWithoutParam);
	}

	public void loadServerReport() {
		reportOperationProxy.loadServerReport();
	}

	public boolean isCancel() {
		return reportOperationProxy.isCancel();
	}

	public void setCancel(boolean isCancel) {
		reportOperationProxy.setCancel(isCancel);
	}

	public LocalCatchBean getLocalCatchBean() {
		return reportOperationProxy.getLocalCatchBean();
	}

	public void setLocalCatchBean(LocalCatchBean localCatchBean) {
		reportOperationProxy.setLocalCatchBean(localCatchBean);
	}

	public boolean isPreviewByDesign() {
		return reportOperationProxy.isPreviewByDesign();
	}

	public void setPreviewByDesign(boolean isPreviewByDesign) {
		reportOperationProxy.setPreviewByDesign(isPreviewByDesign);
	}

	public SysUserBean getSysUserBean() {
		return reportOperationProxy.getSysUserBean();
	}

	/**
	 * Picks the core class by a case-insensitive match on the type. For this template form the id
	 * is read from the template, and the template is set as the new core's current report.
	 * SIMPLE_DETAIL_QUERY, BIG_DATA_DYNAMIC, MUILT_SHEET, EMPTY_REPORT, a null type or any unknown
	 * type leave the result null.
	 */
	public static IClientReportOperation createReportCoreByType(String reportType, Report report) {
		IClientReportOperation reportCore = null;
		String reportID = ReportTools.getReportID(report);

		// equalsIgnoreCase on the constant returns false for a null type, so a null type falls
		// through every branch without throwing.
		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
			FuncFill_0_ReportCore reportCoreTmp = new FuncFill_0_ReportCore(reportID, reportType, null);
			reportCoreTmp.nowReport = report;
			reportCore = reportCoreTmp;
		} else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
			FixPrint_1_ReportCore reportCoreTmp = new FixPrint_1_ReportCore(reportID, reportType, null);
			reportCoreTmp.nowReport = report;
			reportCore = reportCoreTmp;
		} else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {

		} else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)) {

		} else if ("MUILT_SHEET".equalsIgnoreCase(reportType)) {

		} else if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {

		} else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
			GroupReport_6_ReportCore reportCoreTmp = new GroupReport_6_ReportCore(reportID, reportType, null);
			reportCoreTmp.nowReport = report;
			reportCore = reportCoreTmp;
		} else if ("RSTATIC".equalsIgnoreCase(reportType)) {
			RuntimeStaticReportCore reportCoreTmp = new RuntimeStaticReportCore(reportID, reportType, null);
			reportCoreTmp.nowReport = report;
			reportCore = reportCoreTmp;
		} else if ("RSTATIC".equalsIgnoreCase(reportType)) {
			RuntimeStaticReportCore reportCoreTmp = new RuntimeStaticReportCore(reportID, reportType, null);
			reportCoreTmp.nowReport = report;
			reportCore = reportCoreTmp;
		}
		return reportCore;
	}

	/**
	 * Same type-to-class mapping as above, but the core gets only the id and a null parameter map,
	 * and no current report is set on it.
	 */
	public static IClientReportOperation createReportCoreByType(String reportType, String reportId) {
		IClientReportOperation reportCore = null;

		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
			FuncFill_0_ReportCore reportCoreTmp = new FuncFill_0_ReportCore(reportId, reportType, null);
			reportCore = reportCoreTmp;
		} else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
			reportCore = new FixPrint_1_ReportCore(reportId, reportType, null);
		} else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {
		} else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)) {

		} else if ("MUILT_SHEET".equalsIgnoreCase(reportType)) {

		} else if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {

		} else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
			reportCore = new GroupReport_6_ReportCore(reportId, reportType, null);
		} else if ("RSTATIC".equalsIgnoreCase(reportType)) {
			reportCore = new RuntimeStaticReportCore(reportId, reportType, null);
		}
		return reportCore;
	}

	/**
	 * Same mapping as the id-only form; the given map is passed to the FUNC_FILL, FIX_PRINT and
	 * GROUP_REPORT_BOTH cores when they are built.
	 */
	public static IClientReportOperation createReportCoreByType(String reportType, String reportId, Map paramMap) {
		IClientReportOperation reportCore = null;
		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
			FuncFill_0_ReportCore reportCoreTmp = new FuncFill_0_ReportCore(reportId, reportType, paramMap);
			reportCore = reportCoreTmp;
		} else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
			reportCore = new FixPrint_1_ReportCore(reportId, reportType, paramMap);
		} else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {

		} else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)) {

		} else if ("MUILT_SHEET".equalsIgnoreCase(reportType)) {

		} else if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {

		} else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
			reportCore = new GroupReport_6_ReportCore(reportId, reportType, paramMap);
		} else if ("RSTATIC".equalsIgnoreCase(reportType)) {
			reportCore = new RuntimeStaticReportCore(reportId, reportType, null);
		}
		return reportCore;
	}

	public IClientReportPrintAble getReportPrintAble() {
		return reportOperationProxy.getReportPrintAble();
	}

	public IGetParameterComponentAble getParameterComponentAble() {
		return reportOperationProxy.getParameterComponentAble();
	}

	/**
	 * Returns the wrapped core itself, for callers that need its concrete type rather than this
	 * forwarding wrapper.
	 */
	public IClientReportOperation getReportOperationProxy() {
		return reportOperationProxy;
	}

	public QueryResult getResultByIndex(int index) throws Exception {
		return reportOperationProxy.getResultByIndex(index);
	}

	public BatchTempFile getReportCache() {
		return reportOperationProxy.getReportCache();
	}

	public IConverByteArrayAble getConverAble() {
		return reportOperationProxy.getConverAble();
	}

	public IReportComponentUi getReportComponentUi() {
		return reportOperationProxy.getReportComponentUi();
	}

	public void setConverAble(IConverByteArrayAble converAble) {
		reportOperationProxy.setConverAble(converAble);
	}

	public IDisplay getDisplay() {
		return reportOperationProxy.getDisplay();
	}

	public ICreateToolbar getCreateToolbar() {
		return reportOperationProxy.getCreateToolbar();
	}

	public void setCreateToolbar(ICreateToolbar createToolbar) {
		reportOperationProxy.setCreateToolbar(createToolbar);
	}

	public IExpansionReport getExpansionReport() {
		return reportOperationProxy.getExpansionReport();
	}

	public void setExpansionReport(IExpansionReport expansionReport) {
		reportOperationProxy.setExpansionReport(expansionReport);
	}

	public void setPluginPanel(IPluginPanel pluginPanel) {
		reportOperationProxy.setPluginPanel(pluginPanel);
	}
	/**
	 * Forwards to the wrapped core's release of its table data and returns that core's result.
	 */
	public boolean releaseTableData() {
		return reportOperationProxy.releaseTableData();
	}
	/**
	 * Replaces the wrapped core's current report, the same field the template-based factory sets
	 * on creation.
	 */
	public void setNowReport(Report report)
	{
		reportOperationProxy.setNowReport(report);
	}
	public IComponentOperator getComponentOperator()
	{
		return reportOperationProxy.getComponentOperator();
	}
	/**
	 * Listeners are kept by the wrapped core, so the array returned below reflects what was added
	 * here.
	 */
	public void addRetroLisenter(RetroListener retroListener)
	{
		reportOperationProxy.addRetroLisenter(retroListener);
	}
	public RetroListener[] getRetroListeners() 
	{
		return reportOperationProxy.getRetroListeners();
	}
	public void setSearchOkFlag(boolean searchOkFlag)
	{
		reportOperationProxy.setSearchOkFlag(searchOkFlag);
	}
	public int getQueryMode()
	{
		return reportOperationProxy.getQueryMode();
	}
	/**
	 * The mode is stored on the wrapped core, as the export path does before it calls execute.
	 */
	public void setQueryMode(int mode)
	{
		reportOperationProxy.setQueryMode(mode);
	}
	public QueryResult getDefaultResult() throws Exception
	{
		return reportOperationProxy.getDefaultResult();
	}
	/**
	 * The progress sink is handed on to the wrapped core, which owns all progress reporting.
	 */
	public void setStepsValueAble(IStepsValueAble progress)
	{
		reportOperationProxy.setStepsValueAble(progress);
	}
	/**
	 * Makes sure the engine's shared context has a function manager and that it holds the custom
	 * formula functions used by report templates.
	 */
	private void initFunctionManager() {
		FRContext frContext = FRContext.getFRContext();
		//fr 的FunctionManager 可能还没有被初始化
		FunctionManager functionManager = frContext.getFunctionManager();
		// If the shared context has no manager yet, a new one is created and stored in the
		// context, so later lookups get this same instance.
		if (functionManager == null) {
			functionManager = new FunctionManager();
			frContext.setFunctionManager(functionManager);
		}
		// The twelve definitions below map a function name to an implementing class name. They are
		// added only when the manager holds no definitions at all, so if any function is already
		// registered, none of these are added.
		if(functionManager.getFunctionDefCount() <= 0){
			functionManager.addFunctionDef(new FunctionDef("UNIT", "com.milatec.pf.reportcy.report.utils.MoneyUnit"));
			functionManager.addFunctionDef(new FunctionDef("CnMoney", "com.milatec.pf.reportcy.report.utils.CNMONEY"));
			functionManager.addFunctionDef(new FunctionDef("CnDate", "com.milatec.pf.reportcy.report.utils.CnDate"));
			functionManager.addFunctionDef(new FunctionDef("CnYear", "com.milatec.pf.reportcy.report.utils.CnYear"));
			functionManager.addFunctionDef(new FunctionDef("CnMonth", "com.milatec.pf.reportcy.report.utils.CnMonth"));
			functionManager.addFunctionDef(new FunctionDef("CnDay", "com.milatec.pf.reportcy.report.utils.CnDay"));
			functionManager.addFunctionDef(new FunctionDef("ToString", "com.milatec.pf.reportcy.report.utils.ToString"));
			functionManager.addFunctionDef(new FunctionDef("CharAt", "com.milatec.pf.reportcy.report.utils.CharAt"));
			functionManager.addFunctionDef(new FunctionDef("CnDateII","com.milatec.pf.reportcy.report.utils.CnDateII"));
			functionManager.addFunctionDef(new FunctionDef("CnYearII","com.milatec.pf.reportcy.report.utils.CnYearII"));
			functionManager.addFunctionDef(new FunctionDef("CnMonthII","com.milatec.pf.reportcy.report.utils.CnMonthII"));
			functionManager.addFunctionDef(new FunctionDef("CnDayII","com.milatec.pf.reportcy.report.utils.CnDayII"));
		}
		
	}
	
}
