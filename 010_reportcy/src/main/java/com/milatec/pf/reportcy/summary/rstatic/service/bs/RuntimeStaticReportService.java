/*
 * Computes a grouped report on the server and hands its output out one page at a time. execute
 * reads the report bytes into bakupReport and starts a background thread: execute type 0 goes to
 * initBySQLEngine and type 1 goes to initEngine. Both clone the report, fill in a default page
 * break and end in initPageIterator, which builds reportPageIterator through reportExecute and
 * sumGroupReport. Pages are then pulled from the iterator on demand by getIndexAndReportPage,
 * which counts them in reportPageSize, and getPageReport keeps the pulled pages in a
 * BatchTempFile. The fields, the cancel flag and the numeric execute state are shared with callers
 * on other threads that poll getReportExecuteState, and release and releaseServerData reset all of
 * it.
 */
package com.milatec.pf.reportcy.summary.rstatic.service.bs;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.service.bs.OperationCellIDServerReportImpl;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FZTableData;
import com.milatec.pf.reportcy.design.drag.FormulaM;
import com.milatec.pf.reportcy.functionm.bs.FunctionNameSpaceServer;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.object.CellColumnBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.bs.ReportService;
import com.milatec.pf.reportcy.report.bs.SimpleDetailService;
import com.milatec.pf.reportcy.report.data.FZEmbeddedTableDataExporter;
import com.milatec.pf.reportcy.report.ibs.IReportCellColumnBeanArray;
import com.milatec.pf.reportcy.report.ibs.IReportTableDataAble;
import com.milatec.pf.reportcy.report.op.ReportExecuteState;
import com.milatec.pf.reportcy.report.utils.GroupGIterator;
import com.milatec.pf.reportcy.report.utils.ReportPageUtil;
import com.milatec.pf.reportcy.report.utils.ReportParameterOP;
import com.milatec.pf.reportcy.report.utils.ReportQueryOP;
import com.milatec.pf.reportcy.report.utils.ReportSettingsOP;
import com.milatec.pf.reportcy.summary.exception.SummaryConverException;
import com.milatec.pf.reportcy.summary.iface.IAuthority;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.ISummaryReportBasicAttr;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.SummaryReport;
import com.milatec.pf.reportcy.summary.object.reportflexbie.ExpandCellsAtrbutte;
import com.milatec.pf.reportcy.summary.object.source.AbstractDataSource;
import com.milatec.pf.reportcy.summary.service.bs.RepEngineBO;
import com.milatec.pf.reportcy.summary.service.ibs.IRepEngine;
import com.milatec.pf.reportcy.summary.util.ReportConver;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.util.sessionmanager.UserInfoContext;
import com.fr.base.FRContext;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.GroupIterator;
import com.fr.report.script.NameSpace;
import com.fr.web.core.IndexAndReportPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "deprecation", "unchecked"})
public class RuntimeStaticReportService extends ReportService implements IReportTableDataAble,
        IReportCellColumnBeanArray {
    // When true, initEngine skips setReportInformation and the engine run, and uses a fixed query
    // and a fixed six-entry column bean array instead.
    protected boolean isDUBUG = false;

    // Set from the SysUserBean in loadServerReport; getReport uses it to find the server report
    // file.
    protected String reportId;

    // Report that is paged and counted; it is replaced from client bytes on a first page request,
    // by the dummy-settings report in initPageIterator, and in getPageTableData and getTableData;
    // release clears its table data and nulls it.
    protected Report runningReport;

    // Report as read by execute; the background computation starts from it, loadServerReport
    // serializes converted clones of it, and sumGroupReport1Total copies its settings back after a
    // grouping failure.
    protected Report bakupReport;

    // Iterator of ReportPage objects; null means not built yet or already released. It can only
    // move forward, so pages it has handed out can only be read again from the batch cache.
    protected Iterator reportPageIterator = null;

    // Number of pages already taken from reportPageIterator; it is reset to 0 whenever the
    // iterator is released or setReportInformation starts a new run.
    protected int reportPageSize;

    // Filled by ReportQueryOP.parseReportSql during setReportInformation; clearReportPages nulls
    // it, and getServerReportSql rebuilds a minimal one when it is null.
    protected RuntimeSqlBean runtimeSqlBean;

    // SQL bean returned by the engine in initEngine; when set, getServerReportSql returns it in
    // place of runtimeSqlBean.
    protected RuntimeSqlBean summaryRuntimeSqlBean;

    // Column beans of the engine result, written into the report's cells as formulas by initEngine
    // and exposed through getCurrentRuntimeCellColumnBeanArray; release nulls it.
    protected CellColumnBean[] cellColumnBeans = null;

    // Cached result of getTotalPage; null means not computed yet and -1 means the count could not
    // be found. release resets it to null.
    protected Integer totalPage = null;

    protected ISummaryReport summaryReport = null;

    // Captured by execute on the calling thread and read by initEngine on the background thread
    // for the set year and for the engine.
    protected UserInfoContext userInfoContext = null;

    // Copied from execute's argument; it chooses between state codes such as 3 and 2, or 7 and 8,
    // and is the only case in which the GroupIterator is asked for its total page count.
    protected boolean hasTotalPage = false;

    // Created lazily by getBatchCatchFile; it stores pages in the order they were produced, so
    // file index n holds page n.
    private BatchTempFile batchCatchFile;

    // Row count found on the grouped path of getTotalPage; it stays -1 otherwise and is reset to
    // -1 by release.
    protected int resultCount = -1;

    // Table the engine wrote its result into; initEngine selects from it and dropTempTable drops
    // it, leaving an empty string afterwards.
    protected String sourceTable = null;

    // Stores the type that getReportType reports; execute_GroupReportType and getPaginationBean
    // act only for the types they check.
    public RuntimeStaticReportService(String reportType) {
        this.reportType = reportType;
    }

    public RuntimeStaticReportService() {
    }

    // Prepares a report for a new computation: it resets the page state, rewrites the report's
    // queries into a new runtimeSqlBean and updates formula parameters. If the run was cancelled
    // it releases the iterator and returns without touching the report.
    protected void setReportInformation(Report report) throws Exception {
        if (this.isCancel()) {
            this.releasePageIterator();
            return;
        }
        if (report == null) {

            if (Log.isDebugEnabled()) {
                Log.logger.debug("报表对象为空");
            }

            // A null report stops the run; the instance hash code in the message tells apart
            // services in the log.
            throw new RuntimeException("程序内部问题,报表对象report==null,(hashCode=" + this.hashCode() + ")");
        }

        // Dropping the iterator reference here is what makes initPageIterator call reportExecute
        // afterwards, because it only computes when reportPageIterator is null.
        this.reportPageIterator = null;
        this.runtimeSqlBean = new RuntimeSqlBean();
        this.reportPageSize = 0;

        // Queries must be rewritten before the formula parameters are updated, because
        // updateReprotQuerySql also normalizes the parameter values.
        this.updateReprotQuerySql(report);

        ReportParameterOP reportParameterOP = new ReportParameterOP();
        reportParameterOP.updateReportFormulaParameters(report);

        if (report != null) {
            report.getParameters();
        }

        // A cancel that arrives during the query work releases the iterator here; the method ends
        // right after, with or without a cancel.
        if (this.isCancel()) {
            this.releasePageIterator();
        }

        if (Log.isDebugEnabled()) {
            Log.logger.debug("服务端报表参数、报表相关信息处理结束，准备计算");
        }
    }

    // Returns the serialized bakupReport converted to client table data, or null when
    // runningReport or bakupReport is missing, or when isUseReport is false and this is the first
    // call. The conversion always works on a clone, so bakupReport itself keeps its server table
    // data.
    public Object loadServerReport(SysUserBean sysUserBean, boolean isUseReport, boolean isFirst) throws Exception {
        this.reportId = sysUserBean.getReportId();
        if (this.runningReport == null) {
            return null;
        }
        if (this.bakupReport == null) {
        }
        byte[] reportByte;
        if (isUseReport) {
            if (this.bakupReport == null) {
                return null;
            }

            Report clientReport = (Report) this.bakupReport.clone();

            Report report = this.cloneAndConverToRunInClientTableData(clientReport);

            reportByte = IoUtil.writeReportToByteArray(report);
        } else {
            if (isFirst) {
                return null;
            }

            if (this.bakupReport == null) {
                return null;
            }
            Report report = this.cloneAndConverToRunInClientTableData(this.bakupReport);
            reportByte = IoUtil.writeReportToByteArray(report);
        }
        return reportByte;
    }

    // Returns a converted clone and leaves the argument unchanged; a null argument gives null. If
    // cloning throws, the error is logged and gr stays null, and that null is what reaches the
    // conversion call.
    private Report cloneAndConverToRunInClientTableData(Report groupReport) {
        if (groupReport == null) {
            return null;
        }
        Report gr = null;
        try {
            gr = (Report) groupReport.clone();
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
        }
        ReportTools.converToRunInClientTableDataForGroupReport(gr);
        return gr;
    }

    // Computes the page iterator for report and keeps the state fields up to date: state 3 or 1 at
    // the start, 3 or 2 after success (3 when hasTotalPage), and 99 on any Throwable. The
    // Throwable is stored in throwableException and rethrown wrapped in an Exception. The batch
    // page cache is emptied first so pages from an earlier run are not read back, and the cancel
    // flag is cleared so the checks inside the run start fresh.
    protected void initPageIterator(boolean previewByDummyReportSettings, boolean fromFix, Report report)
            throws Exception {
        this.getBatchCatchFile().release();
        if (this.hasTotalPage) {
            this.setReportExecuteState(3);
        } else {
            this.setReportExecuteState(1);
        }

        this.setCancel(false);

        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        try {
            Report tempReport = report;

            // 内置 GroupReport
            if (!ReportTools.getReportType(report).equalsIgnoreCase("RSTATIC")) {
                this.setReportInformation(report);
            }

            /** 处理虚拟页面设置 */
            if (previewByDummyReportSettings) {
                tempReport = ReportSettingsOP.getDummyReport(report);
                this.runningReport = tempReport;

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append(ReportTools.getLoggingTime("加载虚拟页面设置完成.", begin));
                    Log.logger.debug(txt1.toString());
                }
            } else {
                tempReport = report;
            }

            // The iterator is null after setReportInformation, so a report is skipped here only
            // when it is RSTATIC and an iterator already exists.
            if (this.reportPageIterator == null) {
                this.reportExecute(tempReport, fromFix);
            }

            if (this.hasTotalPage) {
                this.setReportExecuteState(3);
            } else {
                this.setReportExecuteState(2);
            }
        } catch (Throwable ex) {
            this.setReportExecuteState(99);
            this.throwableException = ex;
            throw new Exception(ex);
        } finally {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("initPageIterator()").append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
            }

            // Runs after both success and failure, so a cancel that arrives during computation
            // still frees the iterator.
            if (this.isCancel()) {
                this.releasePageIterator();
            }
        }
    }

    // Does nothing once cancelled. The cast needs a GroupReport; any other report type throws
    // ClassCastException, which initPageIterator records as state 99.
    protected void reportExecute(Report inputReport, boolean fromFix) throws Exception {
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

        if (this.isCancel()) {
            return;
        }

        this.getReportType();

        this.execute_GroupReportType((GroupReport) inputReport, fromFix);

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(ReportTools.getLoggingTime("报表运算(reportExecute)结束时间: ", begin));
            Log.logger.debug(txt1.toString());
        }
    }

    // Acts only when the service's own type is RSTATIC; hidden hyperlinks are registered before
    // the iterator is built, so they exist when pages are generated. For other types
    // reportPageIterator stays as it was.
    protected void execute_GroupReportType(GroupReport inputReport, boolean fromFix) throws Exception {
        GroupReport gReport = inputReport;

        if ("RSTATIC".equalsIgnoreCase(this.getReportType()) || "RSTATIC".equalsIgnoreCase(this.getReportType())) {
            ReportTools.regHiddenHyperlinkBeforGenerate(gReport);
            this.sumGroupReport(gReport);
        }
    }

    // Builds reportPageIterator from the report's own generateReportPageIterator. A
    // NullPointerException is only logged and leaves the iterator as it was, usually null, so
    // later page requests find no pages; other exceptions go up to initPageIterator.
    protected void sumGroupReport(GroupReport inputReport) throws Exception {
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("sumGroupReport():开始generateReportPageIterator");
            Log.logger.debug(txt1.toString());
        }

        if (this.isCancel()) {
            return;
        }

        try {
            this.reportPageIterator = inputReport.generateReportPageIterator();
        } catch (Exception ex) {
            Log.logger.error("报表对象运算出错", ex);
            // 空指针异常只记录日志,其他异常继续抛给上层
            if (!(ex instanceof NullPointerException)) {
                throw ex;
            }
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(ReportTools.getLoggingTime("sumGroupReport中,对GroupIterator的初始化完成.", begin));
            Log.logger.debug(txt1.toString());
        }

        // A cancel that arrives while the iterator is being built releases it at once, which also
        // resets reportPageSize to 0.
        if (this.isCancel()) {
            this.releasePageIterator();
        }
    }

    // Builds a GroupGIterator over the given group column indexes. The single hasNext call makes
    // the first page compute now, so grouping errors surface inside this try block.
    protected void sumGroupReport1Total(GroupReport inputReport, int[] groupIndex) throws Exception {
        try {
            if (Log.isDebugEnabled()) {
                Log.logger.debug("GroupGIterator");
            }

            this.reportPageIterator = new GroupGIterator(inputReport, groupIndex);
            if (this.isCancel()) {
                return;
            }
            this.reportPageIterator.hasNext();
        } catch (Exception e) {
            // 如果发生分组的时候也出现异常
            // 就使用服务端最原始的报表设置重新分组
            Log.logger.error("分组汇总错误,取服务端最原始的设置", e);
            // Recovery: when both reports exist, a clone of the backup report's settings replaces
            // the failed report's settings and the iterator is rebuilt; no hasNext probe is made
            // this time, and an exception from the rebuild goes to the caller.
            if (this.bakupReport != null && this.runningReport != null) {
                ReportSettings reportSetting = this.bakupReport.getReportSettings();
                if (reportSetting != null && inputReport != null) {
                    ReportSettings reportSetingsClone = (ReportSettings) reportSetting.clone();
                    inputReport.setReportSettings(reportSetingsClone);
                }
            }
            this.reportPageIterator = new GroupGIterator(inputReport, groupIndex);
        }
    }

    /**
     * 获取某一页的数据
     */
    public TableData getPageTableData(Object byteReport, SysUserBean sysUserBean, boolean isQuery, int pageIndex)
            throws Exception {
        // With isQuery, the client report from byteReport replaces runningReport and is prepared
        // again, which also resets reportPageSize; otherwise the current runningReport is queried.
        // SimpleDetailService returns the detail rows for pageIndex directly, without using the
        // page iterator.
        if (isQuery) {
            this.runningReport = ReportTools.getClientReport(byteReport);
            this.setReportInformation(this.runningReport);
        }

        SimpleDetailService simpleDetailService = new SimpleDetailService(this.runningReport);

        return simpleDetailService.simpleDetailQuery(pageIndex);
    }

    /**
     * 获取一段的数据
     * 
     * @see IReportTableDataAble
     */
    public TableData getTableData(Object byteReport, SysUserBean sysUserBean, int beforeIndex, int rowIndex)
            throws Exception {
        // Replaces runningReport with the client copy and hands beforeIndex and rowIndex unchanged
        // to the embedded table data exporter.
        this.runningReport = ReportTools.getClientReport(byteReport);

        FZEmbeddedTableDataExporter fZEmbeddedTableDataExporter = new FZEmbeddedTableDataExporter(this.runningReport);
        return fZEmbeddedTableDataExporter.getFZEmbeddedTableData(beforeIndex, rowIndex);
    }

    // Builds the iterator from runningReport if there is none, then pulls pages until page
    // pageIndex has been produced. Because pages arrive in order, the last one pulled is the
    // requested one.
    protected IndexAndReportPage getIndexAndReportPage(int pageIndex, boolean previewByDummyReportSettings)
            throws Exception {
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getIndexAndReportPage(index=").append(pageIndex).append(")开始");
            Log.logger.debug(txt1.toString());
        }

        if (this.reportPageIterator == null) {
            this.initPageIterator(previewByDummyReportSettings, false, this.runningReport);
        }

        IndexAndReportPage indexAndReportPage = null;
        // Example: with 2 pages already pulled and pageIndex 4, the loop calls next() three times
        // and reportPageSize becomes 5. A pageIndex below reportPageSize skips the loop and
        // returns null, because that page was already handed out.
        while ((pageIndex) >= this.reportPageSize) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer("getIndexAndReportPage():this.reportPageIterator.hasNext()开始:pageIndex=");
                txt1.append(pageIndex);
                Log.logger.debug(txt1.toString());
            }

            // A cancel releases the iterator, which resets reportPageSize to 0, and returns the
            // last wrapper built, possibly null.
            if (this.isCancel()) {
                this.releasePageIterator();
                break;
            }

            if ((this.reportPageIterator != null) && this.reportPageIterator.hasNext()) {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer("开始调用[GroupIterator.next()]方式生成一页page.");
                    txt1.append(pageIndex);
                    Log.logger.debug(txt1.toString());
                }

                indexAndReportPage = new IndexAndReportPage(pageIndex, (ReportPage) this.reportPageIterator.next());

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer("结束调用[GroupIterator.next()]方式生成一页page.");
                    txt1.append(pageIndex);
                    Log.logger.debug(txt1.toString());
                }

                this.reportPageSize++;
            } else {
                // At the end of the data, pageIndex is moved to the last produced page, which ends
                // the loop. Example: with 3 pages produced and pageIndex 7, the result is index 2
                // with a null page.
                pageIndex = this.reportPageSize - 1;
                indexAndReportPage = new IndexAndReportPage(pageIndex, null);
            }
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getIndexAndReportPage(index=").append(pageIndex).append(")结束. ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));
        }

        if (this.isCancel()) {
            this.releasePageIterator();
        }

        return indexAndReportPage;
    }

    // Returns the serialized page at pageIndex, or null if that page is not available: it was
    // already handed out, the data ran out, or the run was cancelled. On a first call, or when
    // there is no running report, the report is reloaded from the client bytes.
    public Object getReportPage(Object byteReport, SysUserBean sysUserBean, int pageIndex, boolean isFirst,
            boolean previewByDummyReportSettings) throws Exception {
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
            StringBuffer txt1 = new StringBuffer();
            txt1.append("服务端请求第").append(pageIndex).append("页");
            Log.logger.debug(txt1.toString());
        }

        IndexAndReportPage indexAndReportPage = null;
        byte[] byteArrays = null;
        Object result = null;

        ReportPage reportPage = null;
        try {

            if (isFirst || (this.runningReport == null)) {
                // Dropping the iterator reference makes getIndexAndReportPage build a fresh one
                // from the reloaded report.
                this.reportPageIterator = null;
                this.runningReport = ReportTools.getClientReport(byteReport);
            }

            indexAndReportPage = this.getIndexAndReportPage(pageIndex, previewByDummyReportSettings);

            if (indexAndReportPage == null) {
                if (this.isCancel()) {
                    this.releasePageIterator();
                }
                return null;
            }

            reportPage = indexAndReportPage.getReportPage();
            if (reportPage == null) {
                return null;
            }

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append("得到reportPage了,开始二进制");
                Log.logger.debug(txt1.toString());
            }

            // Serialization goes through the inherited converter, so the client receives the
            // format that converter writes, not a raw ReportPage.
            byteArrays = this.writeObjectToByteArray(reportPage);

            reportPage = null;// gc
        } catch (Exception e) {
            throw e;
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getReportPage(index=").append(pageIndex).append(")结束 ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));
        }

        if (this.isCancel()) {
            this.releasePageIterator();
        }

        return byteArrays;
    }

    /**
     * 更新报表里的SQL
     */
    protected void updateReprotQuerySql(Report inputReport) throws Exception {
        // Rewrites the queries of inputReport into runtimeSqlBean; a null report is ignored.
        // RSTATIC reports take their queries from the report's data source manager, and other
        // reports go straight to parseReportSql.
        if (inputReport == null) {
            return;
        }

        ReportQueryOP reportQueryOP = new ReportQueryOP();

        reportQueryOP.setSysUserBean(this.sysUserBean);

        if (ReportTools.getReportType(inputReport).equalsIgnoreCase("RSTATIC")) {

            GroupReport inputReportTemp = null;

            // Each data source receives clones of the parameters, so the value normalization at
            // the end of the method changes only the report's own parameter objects.
            List paramList = ReportTools.getReportParameterList(inputReport);

            IParameter[] params = new IParameter[paramList.size()];

            for (int i = 0; i < paramList.size(); i++) {
                params[i] = (IParameter) ((IParameter) paramList.get(i)).clone();
            }

            if (inputReport instanceof GroupReport) {
                inputReportTemp = (GroupReport) inputReport;
            }

            // An RSTATIC report is expected to be a GroupReport whose XMLable is an
            // IReportQuerySource; both the cast and the dereference depend on that.
            IReportQuerySource querySource = (IReportQuerySource) inputReportTemp.getXMLable();

            IDataSourceManager sourceM = querySource.getDataSourceManager();

            IDataSource[] sources = sourceM.getDataSourceArray();

            // Each source in turn is set as the report's single table data and parsed, so each
            // pass replaces the previous one; after the loop the report holds the last source's
            // table data.
            for (int i = 0; i < sources.length; i++) {
                IDataSource dataSource = sources[i];

                IAuthority authority = dataSource.getAuthority();

                FZClientTableData data = new FZClientTableData();

                dataSource.getSourceID();
                String sql = "";

                // 1:表, 2:SQL
                if (dataSource.getSourceType() == 1) {
                    sql = " select * from " + dataSource.getSource();
                } else if (dataSource.getSourceType() == 2) {
                    sql = dataSource.getSource();
                }

                data.setQuery(sql);
                data.setDataSourceName(dataSource.getDataSourceName());

                data.setParameters(params);

                if (authority != null) {
                    data.setAuthorityAbleArray(authority.getAuthorityAbleArray());
                    data.setAuthorityType(authority.getAuthorityType());
                }

                inputReportTemp.setTableData(data);

                reportQueryOP.parseReportSql(inputReportTemp, this.runtimeSqlBean);

                // The rewritten query produced by parseReportSql is copied back into the data
                // source so the source keeps the query that will actually run.
                if (dataSource instanceof AbstractDataSource) {
                    AbstractDataSource dataSourceTemp = (AbstractDataSource) dataSource;

                    ITableData tableData = (ITableData) inputReportTemp.getTableData();

                    dataSourceTemp.setNewQuery(tableData.getNewQuery());
                }
            }

            // Null values become an empty string first so that toString is safe; every value is
            // then replaced by ReportQueryOP.getNewString of its text.
            for (int i = 0; i < paramList.size(); i++) {
                IParameter ip = (IParameter) paramList.get(i);
                if (ip.getValue() == null) {
                    ip.setValue("");
                }
                String newValue = ReportQueryOP.getNewString(ip.getValue().toString());
                ip.setValue(newValue);
            }
        } else {
            // A GroupReport is parsed once. Other reports are parsed once for each DBTableData
            // they hold, each time as a whole report; with two DB table datas, parseReportSql runs
            // twice.
            if (inputReport instanceof GroupReport) {
                reportQueryOP.parseReportSql(inputReport, this.runtimeSqlBean);
            } else {
                Iterator tableDataNameIterator = inputReport.getTableDataNameIterator();
                while (tableDataNameIterator.hasNext()) {
                    String tableDataName = (String) tableDataNameIterator.next();
                    TableData tableData = inputReport.getTableData(tableDataName);
                    if (tableData instanceof DBTableData) {
                        reportQueryOP.parseReportSql(inputReport, this.runtimeSqlBean);
                    }
                }
            }
        }
    }

    /**
     * 读取服务端CPT的方法
     */
    protected Report getReport() throws Exception {
        // Loads the server copy of the report named by reportId, converts its table data to the
        // server form and clears the cell notes. A missing file raises an exception naming the
        // file. Every failure is logged with the path and rethrown; if the path lookup itself
        // fails, the path is logged as null.
        Report loadReport = null;
        File file = null;
        try {
            file = ReportTools.getSeverCptFilePath(this.reportId);

            if (Log.isDebugEnabled()) {
                StringBuffer message = new StringBuffer();
                message.append("getReport()").append("filePath: ").append(file.getAbsolutePath());
                Log.logger.debug(message.toString());
            }

            if (!file.exists()) {
                throw new Exception("服务器端的报表文件不存在.文件名为("
                        + this.reportId + "." + "cpt" + ").");
            }
            loadReport = ReportTools.readReportByPath(file);

            ReportTools.converToRunInServerTableDataForGroupReport(loadReport);

            this.clearReportNote(loadReport);
        } catch (Exception e) {
            Log.logger.error("读取报表的时候出错,path=" + file, e);
            throw e;
        }
        return loadReport;
    }

    // Errors from the cell-ID operation are logged and not passed on, so loading continues with
    // the report as the operation left it.
    protected void clearReportNote(Report report) {
        OperationCellIDServerReportImpl op = new OperationCellIDServerReportImpl();
        try {
            op.operation(report);
        } catch (ReportException ex) {
            Log.logger.error("", ex);
        }
    }

    /**
     * 获取总页数
     */
    protected Integer getTotalPage() throws Exception {
        // Returns the cached total when there is one; otherwise computes it, caches it and returns
        // it. Any result is cached, including -1, until release sets totalPage back to null.
        if (this.totalPage != null) {
            return this.totalPage;
        }

        // State 7 or 8 marks the count in progress; after the SimpleDetailService path the finally
        // block sets 7 or 6.
        int state = this.hasTotalPage ? 7 : 8;
        this.setReportExecuteState(state);

        Integer totalPageTmp = null;
        // Only with hasTotalPage, and only once the GroupIterator reports that its total can be
        // read, is the total taken from the iterator itself.
        if (this.hasTotalPage) {
            if (null != this.reportPageIterator) {
                if (this.reportPageIterator instanceof GroupIterator) {
                    GroupIterator gi = (GroupIterator) this.reportPageIterator;
                    if (gi.isEnableGet()) {
                        totalPageTmp = new Integer(gi.getTotalPage());
                    }
                }
            }
        }

        if (null == totalPageTmp) {
            SimpleDetailService simpleDetailService = null;
            try {
                simpleDetailService = new SimpleDetailService(this.runningReport);
                // A plain total of -1 from SimpleDetailService means it could not count; a
                // GroupReport is then counted with its group columns, counts and pages, and that
                // path also records resultCount.
                if ((simpleDetailService.getTotalPageSize().intValue()) != (-1)) {
                    totalPageTmp = simpleDetailService.getTotalPageSize();
                } else {
                    if (null != this.reportPageIterator) {
                    }
                    if (this.runningReport instanceof GroupReport) {
                        int[] inner = ((GroupReport) this.runningReport).getGroupColumnIndexs();
                        int[] innerPageCount = ((GroupReport) this.runningReport).getGroupCounts();
                        int[] innerPage = ((GroupReport) this.runningReport).getGroupPages();
                        totalPageTmp = simpleDetailService.getTotalPageSize(inner, innerPageCount, innerPage);
                        this.resultCount = simpleDetailService.getResultCount();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            } finally {
                // The detail service is released on success and on failure, since it holds query
                // resources.
                if (simpleDetailService != null) {
                    simpleDetailService.release();
                }
                state = this.hasTotalPage ? 7 : 6;
                this.setReportExecuteState(state);
            }
        }

        if (null == totalPageTmp) {
            totalPageTmp = new Integer(-1);
        }
        this.totalPage = totalPageTmp;

        return this.totalPage;

    }

    /**
     * 获取分页信息
     */
    public PaginationBean getPaginationBean(SysUserBean sysUserBean, int index) throws Exception {
        // Builds the navigation flags for page index. getTotalPage may compute the total right
        // here on the caller's thread, and a cancel returns an empty bean.
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

        PaginationBean paginationBean = new PaginationBean();

        String reportType = this.getReportType();
        Integer totalPage = this.getTotalPage();

        boolean hasPre = false;
        boolean hasNext = false;

        if (this.isCancel()) {
            this.releasePageIterator();
            return paginationBean;
        }

        // Only RSTATIC and GROUP_REPORT_BOTH reports get the flags; for other types both stay
        // false.
        if ("RSTATIC".equalsIgnoreCase(reportType) || "GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
            if ((index > 0) && (index <= this.reportPageSize)) {
                hasPre = true;
            }
            // Example: with 3 pages produced and a total of 5, index 2 has a next page because 2 <
            // 4, and index 1 has one because it lies before the last produced page. With an
            // unknown total of -1, index 2 has none.
            if (index == (this.reportPageSize - 1)) {
                hasNext = (this.reportPageIterator == null) ? false
                        : (totalPage == null) ? false : (index < (totalPage.intValue() - 1));
            } else if (index < (this.reportPageSize - 1)) {
                hasNext = true;
            }
        }

        paginationBean.setResultCount(this.resultCount);

        paginationBean.setHasPrevious(hasPre);
        paginationBean.setHasNext(hasNext);

        if (totalPage == null) {
            paginationBean.setTotalPageCount(-1);
        } else {
            paginationBean.setTotalPageCount(totalPage.intValue());
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(ReportTools.getLoggingTime("判断是否有下一页结束,共" + paginationBean.getTotalPageCount(), begin));
            Log.logger.debug(txt1.toString());
        }

        if (this.isCancel()) {
            this.releasePageIterator();
        }

        return paginationBean;
    }

    /**
     * 获取服务端SQL
     */
    public RuntimeSqlBean getServerReportSql(SysUserBean sysUserBean) throws Exception {
        // Returns the engine's SQL bean when there is one. Otherwise it returns runtimeSqlBean;
        // when that was cleared, a new bean is made holding only the defining query of the group
        // report's table data.
        if (this.summaryRuntimeSqlBean != null) {
            return this.summaryRuntimeSqlBean;
        }

        if (this.runtimeSqlBean == null) {
            this.runtimeSqlBean = new RuntimeSqlBean();
            if ((this.runningReport != null) && (this.runningReport instanceof GroupReport)) {
                GroupReport groupReport = (GroupReport) this.runningReport;
                TableData tableData = groupReport.getTableData();

                if (tableData instanceof ITableData) {
                    ITableData td = (ITableData) tableData;
                    String defSQL = td.getQuery();
                    this.runtimeSqlBean.setDefineSQL(defSQL);
                }
            }
        }
        return this.runtimeSqlBean;
    }

    // Frees everything one run built. The page iterator and SQL bean go first, then the page cache
    // and counters, the table data connection, the engine's temporary table, the column beans, and
    // last both report objects.
    public void release() {
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

        this.clearReportPages();

        if (this.batchCatchFile != null) {
            this.batchCatchFile.release();
        }
        this.resultCount = -1;
        this.totalPage = null;

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(ReportTools.getLoggingTime("release.clearReportPages", begin));
            Log.logger.debug(txt1.toString());
        }

        begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

        ReportTools.printSystemMemory();

        // Closes the group report's table data even when an iterator existed, because
        // releasePageIterator closes it only when no iterator is present.
        if ((this.runningReport != null) && (this.runningReport instanceof GroupReport)) {
            GroupReport gr = (GroupReport) this.runningReport;
            ReportTools.closeTableData(gr.getTableData());
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(ReportTools.getLoggingTime("release.ReportTools.printSystemMemory()", begin));
            Log.logger.debug(txt1.toString());
        }

        this.dropTempTable();

        /** 释放掉implements IReportCellColumnBeanArray 的数组对象 */
        this.cellColumnBeans = null;

        if (this.runningReport != null) {
            this.runningReport.clearAllTableData();
            this.runningReport = null;
        }

        if (this.bakupReport != null) {
            this.bakupReport.clearAllTableData();
            this.bakupReport = null;
        }
    }

    /**
     * 释放计算
     */
    public boolean releaseServerData(SysUserBean sysUserBean) {
        // Sets the cancel flag before releasing, so a background computation that checks isCancel
        // stops and frees its iterator instead of going on.
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        this.setCancel(true);
        this.release();

        this.totalPage = null;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(ReportTools.getLoggingTime("releaseServerData", begin));
            Log.logger.debug(txt1.toString());
        }
        return true;
    }

    // Synchronized so that two releases do not interleave. The second releasePageIterator call
    // finds the iterator already null and so closes the running group report's table data.
    public synchronized void clearReportPages() {
        this.releasePageIterator();
        this.releasePageIterator();

        this.runtimeSqlBean = null;

    }

    /**
     * 当需要取消运算时,需要释放计算资源.
     */
    private void releasePageIterator() {

        // Stops and frees whatever iterator type is held and resets reportPageSize; state 9 is set
        // in every case. With no iterator, it closes the running group report's table data
        // instead.
        this.setReportExecuteState(9);

        if (this.reportPageIterator != null) {
            if (this.reportPageIterator instanceof GroupIterator) {
                GroupIterator groupIterator = (GroupIterator) this.reportPageIterator;
                groupIterator.setStopThread(true);
                groupIterator.clearCache();
                groupIterator.release();

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("对 GroupIterator 进行release()");
                    Log.logger.debug(txt1.toString());
                }
            } else if (this.reportPageIterator instanceof GroupGIterator) {
                GroupGIterator giGIterator = (GroupGIterator) this.reportPageIterator;
                giGIterator.release();

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("对 GroupGIterator 进行release()");
                    Log.logger.debug(txt1.toString());
                }
            } else {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("reportPageIterator的类型不匹配,不正确哦.");
                    Log.logger.error(txt1.toString(), new Exception());
                }
            }
            // Nulling the reference together with the count keeps reportPageSize equal to the
            // pages taken from the current iterator.
            this.reportPageIterator = null;
            this.reportPageSize = 0;
        } else {
            if (this.runningReport != null) {
                if (this.runningReport instanceof GroupReport) {
                    GroupReport gr = (GroupReport) this.runningReport;
                    TableData tableData = gr.getTableData();
                    ReportTools.closeTableData(tableData);

                    if (Log.isDebugEnabled()) {
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("pageIterator ==null了,关闭数据源. tableData==null" + (tableData == null));
                        Log.logger.debug(txt1.toString());
                    }
                } else {
                    if (Log.isDebugEnabled()) {
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("pageIterator ==null 了" + this.runningReport.getClass().getName());
                        Log.logger.debug(txt1.toString());
                    }
                }
            } else {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("pageIterator ==null 了 this.report ==null");
                    Log.logger.debug(txt1.toString());
                }
            }
        }
    }

    // Reports that the online user limit is never exceeded; no check is made.
    @Override
    public boolean isOverMaxOnlineUsers() {
        return false;
    }

    // Starts a new computation and returns null at once; callers follow its progress through
    // getReportExecuteState. The previous run is released first. Only GroupReports with execute
    // type 0 or 1 are accepted, and anything else throws before a thread is started.
    @Override
    public Object execute(SysUserBean sysUserBean, byte[] reportBytes, boolean hasTotalPage) throws Exception {
        // 释放计算
        this.releaseServerData(sysUserBean);
        // releaseServerData leaves the cancel flag set, so it must be cleared here, before the
        // background run begins checking it.
        this.hasTotalPage = hasTotalPage;
        this.setCancel(false);
        this.setReportExecuteState(1);
        boolean previewByDummyReportSettings = true;
        boolean fromFix = false;

        this.bakupReport = IoUtil.readReportFromByteArray(reportBytes);

        if (this.bakupReport instanceof GroupReport) {

            // 是否有总页面
            CellElementTools.hasTotalPageOfReport(this.bakupReport);

            IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(this.bakupReport, null);
            if (attr == null) {
                throw new ReportException("报表属性对象不允许为null");
            }

            // Execute type 0 runs through initBySQLEngine and type 1 through initEngine; both are
            // checked here so a bad type fails on the caller's thread.
            int executeType = attr.getExecuteType();

            switch (executeType) {
            case 0:
            case 1:
                this.userInfoContext = ReportSessionUtil.getUserInfoContext();
                // The user context and set year are read on the request thread. The background
                // thread writes the set year into the context it sees through SessionUtil before
                // computing.
                final String setYear = SessionUtil.getUserInfoContext().getSetYear();
                // 在后台线程中运算报表
                Thread thread1 = new Thread() {
                    @Override
                    public void run() {
                        SessionUtil.getUserInfoContext().setSetYear(setYear);
                        try {
                            switch (executeType) {
                            case 0:
                                /** SQL查询虚拟表方式 */
                                RuntimeStaticReportService.this.initBySQLEngine(true, false,
                                        (GroupReport) RuntimeStaticReportService.this.bakupReport);
                                break;
                            case 1:
                                RuntimeStaticReportService.this.initEngine(true, false,
                                        (GroupReport) RuntimeStaticReportService.this.bakupReport);
                                break;
                            default:
                                break;
                            }

                        } catch (Exception ex) {
                            Log.logger.error("", ex);
                            RuntimeStaticReportService.this.setReportExecuteState(99);
                            RuntimeStaticReportService.this.throwableException = ex;
                        }
                    }
                };
                thread1.start();
                break;
            default:
                throw new IllegalArgumentException("executeType类型=" + executeType + "不正确,必须是0或者1");
            }

        } else {
            throw new ReportException("对不起,只支持对" + GroupReport.class.getName() + "的操作.");
        }

        return null;
    }

    // Reports the current numeric state, with the stored Throwable attached when
    // ReportExecuteState says the state is an error state.
    @Override
    public ReportStateAndErrorBean getReportExecuteState(SysUserBean sysUserBean) throws Exception {
        ReportStateAndErrorBean errorBean = new ReportStateAndErrorBean(this.reportExecuteState);

        if (ReportExecuteState.isHasException(this.reportExecuteState)) {
            errorBean.setThrowable(this.throwableException);
            return errorBean;
        }

        // While pages are being generated (state 2 or 3) with hasTotalPage, a GroupIterator that
        // has finished reading its data moves the state to 6, both in the field and in the
        // returned bean.
        boolean isGenerPageIng = (this.reportExecuteState == 2)
                || (this.reportExecuteState == 3);

        if (this.hasTotalPage && isGenerPageIng) {
            if (this.reportPageIterator != null) {
                if (this.reportPageIterator instanceof GroupIterator) {
                    GroupIterator gi = (GroupIterator) this.reportPageIterator;
                    boolean isEndOfGetData = gi.isEnableGet();
                    if (isEndOfGetData) {
                        this.setReportExecuteState(6);
                        errorBean.setState(6);
                    }
                }
            }
        }

        return errorBean;
    }

    // Releases nothing and reports false; table data is freed through release instead.
    @Override
    public boolean releaseTableData(SysUserBean sysUserBean) {
        return false;
    }

    // Counts the total pages on a background thread and returns null; the total is later read from
    // the cached totalPage, and a failure becomes state 99.
    @Override
    public Object executeReportTotalPage(SysUserBean sysUserBean) throws Exception {

        final String setYear = SessionUtil.getUserInfoContext().getSetYear();
        Thread thread1 = new Thread() {
            @Override
            public void run() {
                SessionUtil.getUserInfoContext().setSetYear(setYear);
                try {
                    RuntimeStaticReportService.this.getTotalPage();
                } catch (Throwable ex) {
                    RuntimeStaticReportService.this.setReportExecuteState(99);
                    RuntimeStaticReportService.this.throwableException = ex;
                    Log.logger.error("", ex);
                }
            }
        };
        thread1.start();
        return null;
    }

    // Reads runningReport once into a local so the null check and the use see the same object even
    // if release clears the field meanwhile; reports other than GroupReport give null.
    @Override
    public TableData getCurrentRuntimeTableData() throws ReportException {
        Report tmpReport = this.runningReport;
        if (tmpReport == null) {
            return null;
        }

        TableData tableData = null;

        if (tmpReport instanceof GroupReport) {
            GroupReport gr = (GroupReport) tmpReport;
            tableData = gr.getTableData();
        }

        return tableData;
    }

    // Returns the array set by initEngine, or null before a run or after release.
    @Override
    public CellColumnBean[] getCurrentRuntimeCellColumnBeanArray() throws Exception {
        return this.cellColumnBeans;
    }

    // Installs the server function namespace on the report so its formulas use server-side
    // functions; a null report is ignored.
    protected void regNameSpace(GroupReport inputReport) {
        if (inputReport == null) {
            return;
        }
        NameSpace nameSpace = new FunctionNameSpaceServer();
        inputReport.setNameSpace(nameSpace);
    }

    public Object getReportPageList(Object report, SysUserBean sysUserBean) throws Exception {
        return null;
    }

    // Returns one serialized entry for each index, in the order given; with converToReport each
    // page is first wrapped into a standalone Report. Example: indexes 0 and 2 give the bytes of
    // page 0 and page 2, and a missing page gives null when converting. A null index array gives
    // null.
    public Object[] getResultByteByIndexs(SysUserBean sysUserBean, int[] indexScope, boolean converToReport)
            throws Exception {
        if (indexScope == null) {
            return null;
        }
        long now = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

        List result = new ArrayList(indexScope.length);

        try {
            for (int i = 0; i < indexScope.length; i++) {
                ReportPage onePage = this.getPageReport(indexScope[i]);
                byte[] byteArrays = null;
                if (converToReport) {
                    if (onePage == null) {
                        byteArrays = null;
                    } else {
                        Report report = ReportPageUtil.createReportFromReportPage(onePage);
                        onePage = null;
                        byteArrays = this.writeObjectToByteArray(report);
                        report = null;
                    }
                } else {
                    byteArrays = this.writeObjectToByteArray(onePage);
                    onePage = null;
                }
                result.add(byteArrays);
            }
        } catch (Exception e) {
            throw e;
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getResultByteByIndexs(index=").append(StringEx.asList(indexScope)).append(")结束 ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));
        }

        // A cancel seen after the batch still frees the iterator; the pages already collected are
        // returned.
        if (this.isCancel()) {
            this.releasePageIterator();
        }

        Object[] objArray = new Object[result.size()];
        result.toArray(objArray);
        result = null;// gc

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getResultByteByIndexs(index=").append(StringEx.asList(indexScope)).append(")toArray. ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));
        }

        return objArray;
    }

    // Uses the inherited converter's serialization, which is also used for single pages in
    // getReportPage.
    protected byte[] writeObjectToByteArray(Object object) throws IOException, ClassNotFoundException {
        byte[] byteArrays = null;
        byteArrays = this.getConverAble().writeObjectToByteArray(object);
        return byteArrays;
    }

    // Returns page index, reading it from the batch cache when it is already there and otherwise
    // pulling pages from the iterator up to it. Negative indexes are treated as 0. Any failure is
    // logged and rethrown as ReportPrintException.
    private ReportPage getPageReport(int index) throws ReportPrintException {
        ReportPage reportPage = null;

        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

        try {
            int pageLength = this.getBatchCatchFile().getFileCount();
            if (index < 0) {
                index = 0;
            }
            int pageIndex = index;
            if (index >= pageLength) {
                // Example: with 2 cached pages and index 4, pages are pulled for i = 2, 3 and 4
                // and saved at cache positions 2, 3 and 4, and the third page pulled is returned.
                // If the data runs out first, the loop stops and the result is null.
                for (int i = pageLength; i <= index; i++) {
                    ReportPage tmpReportPage = this.getReportPageFromIterator(i);
                    if (tmpReportPage == null) {
                        break;
                    }
                    // Each page is saved at the cache's current count, which keeps the cache
                    // position equal to the page number as long as pages are produced only through
                    // this path.
                    pageIndex = this.getBatchCatchFile().getFileCount();
                    this.getBatchCatchFile().save(pageIndex, tmpReportPage);

                    // 对运算过程中,可能取消信号
                    if (this.isCancel()) {
                        break;
                    }

                    if (i == index) {
                        reportPage = tmpReportPage;
                    } else {
                        tmpReportPage = null;// GC
                    }
                }

            } else {
                reportPage = (ReportPage) this.getBatchCatchFile().read(index);
            }

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("getPageReport(index=").append(index).append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
            }
            return reportPage;
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new ReportPrintException(ex);
        }
    }

    // Returns the page at index from the iterator, or null when that page was already handed out,
    // the data ran out, or the run was cancelled; other errors are wrapped as
    // ReportPrintException.
    private ReportPage getReportPageFromIterator(int index) throws ReportPrintException {
        IndexAndReportPage indexAndReportPage = null;
        ReportPage reportPage = null;
        try {
            indexAndReportPage = this.getIndexAndReportPage(index);
            if (indexAndReportPage == null) {
                if (this.isCancel()) {
                    this.releasePageIterator();
                }
                return null;
            }

            reportPage = indexAndReportPage.getReportPage();
            if (reportPage == null) {
                return null;
            }

            return reportPage;
        } catch (Exception e) {
            throw new ReportPrintException(e);
        }
    }

    // Does the same as the two-argument version but never builds the iterator. With no iterator
    // the first pass hits the end-of-data branch, so with reportPageSize 0 the result is index -1
    // with a null page.
    protected IndexAndReportPage getIndexAndReportPage(int pageIndex) throws Exception {
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getIndexAndReportPage(index=").append(pageIndex).append(")开始");
            Log.logger.debug(txt1.toString());
        }

        IndexAndReportPage indexAndReportPage = null;
        while ((pageIndex) >= this.reportPageSize) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer("getIndexAndReportPage():this.reportPageIterator.hasNext()开始:pageIndex=");
                txt1.append(pageIndex);
                Log.logger.debug(txt1.toString());
            }

            if (this.isCancel()) {
                this.releasePageIterator();
                break;
            }

            if ((this.reportPageIterator != null) && this.reportPageIterator.hasNext()) {
                indexAndReportPage = new IndexAndReportPage(pageIndex, (ReportPage) this.reportPageIterator.next());
                this.reportPageSize++;
            } else {
                pageIndex = this.reportPageSize - 1;
                indexAndReportPage = new IndexAndReportPage(pageIndex, null);
            }

        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getIndexAndReportPage(index=").append(pageIndex).append(")结束. ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));
        }
        if (this.isCancel()) {
            this.releasePageIterator();
        }

        return indexAndReportPage;
    }

    // Created on first use and keyed by the session user's report id, which requires sysUserBean
    // to be set. It uses a folder other than the system temp folder and works in thread mode.
    public BatchTempFile getBatchCatchFile() {
        if (this.batchCatchFile == null) {
            boolean userSystemTempFolder = false;
            this.batchCatchFile = new BatchTempFile(this.sysUserBean.getReportId(), userSystemTempFolder);
            this.batchCatchFile.setUseThread(true);
        }
        return this.batchCatchFile;
    }

    // Subclasses can return another engine; initEngine skips the engine run when this returns
    // null.
    protected IRepEngine createEngine() {
        IRepEngine iRepEngine = null;
        iRepEngine = new RepEngineBO();
        return iRepEngine;
    }

    // Runs the report on its own table data: state 4, default page break, a server-side clone,
    // then initPageIterator on that clone. The clone must hold an ITableData, otherwise a
    // ReportException is thrown.
    protected void initBySQLEngine(boolean previewByDummyReportSettings, boolean fromFix, GroupReport groupReport)
            throws Exception {
        if (groupReport == null) {
            throw new ReportException("报表对象不允许为null.");
        }

        this.setReportExecuteState(4);

        int rowOfeveryPage = 500;

        GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();

        // A setting of -1 or less means no page break was set, so 500 detail rows per page is
        // used. The setting is changed on the caller's report before it is cloned, so the clone
        // carries it too.
        if (groupReportAttr.getPageBreakAfterDetailRepeatTimes() <= -1) {
            groupReportAttr.setPageBreakAfterDetailRepeatTimes(rowOfeveryPage);
        }

        GroupReport runningReport = (GroupReport) groupReport.clone();

        ReportTools.converToRunInServerTableDataForGroupReport(runningReport);

        ITableData tableData = null;

        TableData tableData1 = runningReport.getTableData();
        if (tableData1 instanceof ITableData) {
            tableData = (ITableData) tableData1;
        }

        if (tableData == null) {
            throw new ReportException("通过sql执行过程中,tableData对象不允许为null.");
        }

        this.initPageIterator(previewByDummyReportSettings, fromFix, runningReport);
    }

    // Runs the summary engine and pages its result table. The report is prepared, rebuilt with the
    // user's set year, converted to a summary report and executed by the engine. The engine's
    // column beans then become cell formulas, and a clone of the report is queried against the
    // engine's table. This path relies on execute having set userInfoContext.
    protected void initEngine(boolean previewByDummyReportSettings, boolean fromFix, GroupReport groupReport)
            throws Exception {
        if (groupReport == null) {
            throw new ReportException("报表对象不允许为null.");
        }

        this.setReportExecuteState(4);
        ISummaryReport summaryReport = null;
        ExpandCellsAtrbutte conver = new ExpandCellsAtrbutte();
        CellColumnBean[] cellColumnBeanArray = null;

        IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(groupReport, null);
        if (attr == null) {
            throw new ReportException("报表属性对象不允许为null");
        }

        int executeType = attr.getExecuteType();

        switch (executeType) {
        case 0:
        case 1:
            IRepEngine iRepEngine = createEngine();

            if (iRepEngine != null) {
                if (!this.isDUBUG) {
                    this.setReportInformation(groupReport);

                    String sysSetYear = this.userInfoContext.getSetYear();
                    groupReport = conver.modifyCellsSite(groupReport, sysSetYear, true, this);

                    summaryReport = ReportConver.converToSummary(groupReport);

                    if (summaryReport == null) {
                        throw new SummaryConverException("无法成功转换为GroupReport,得到的是null.");
                    }

                    ISummaryReportBasicAttr summaryReportBasicAttr = (ISummaryReportBasicAttr) summaryReport
                            .getReportBasicAttr();

                    // The summary report is switched to mode 1 before the engine runs it.
                    summaryReportBasicAttr.setMode(1);

                    iRepEngine.setUserInfoContext(this.userInfoContext);
                    iRepEngine.excute((SummaryReport) summaryReport);
                    this.sourceTable = iRepEngine.getExcuteSourceTable();
                    // An engine that names no result table ends the run with state 9 and no
                    // iterator, so page requests find nothing.
                    if (this.sourceTable == null || this.sourceTable.equals("")) {
                        this.setReportExecuteState(9);
                        return;
                    }
                    cellColumnBeanArray = iRepEngine.getRealMainBody();
                    this.summaryRuntimeSqlBean = iRepEngine.getRuntimeSqlBean();
                }
            }

            String sql = "select * from " + this.sourceTable;

            // Debug mode replaces the engine with a fixed query over an element table, plus six
            // beans: two special page and detail counters and four of its columns.
            if (this.isDUBUG) {
                sql = "select chr_id, "
                        + "set_year, ele_source, ele_code, ele_name, enabled"
                        + "   from sys_element";

                CellColumnBean ccb0 = new CellColumnBean();
                ccb0.setColumn("0");
                ccb0.setContent("$$detail_number");

                CellColumnBean ccb1 = new CellColumnBean();
                ccb1.setColumn("1");
                ccb1.setContent("$$page_number");

                CellColumnBean ccb2 = new CellColumnBean();
                ccb2.setColumn("2");
                ccb2.setContent("ELE_SOURCE");

                CellColumnBean ccb3 = new CellColumnBean();
                ccb3.setColumn("3");
                ccb3.setContent("ELE_CODE");

                CellColumnBean ccb4 = new CellColumnBean();
                ccb4.setColumn("4");
                ccb4.setContent("ELE_NAME");

                CellColumnBean ccb5 = new CellColumnBean();
                ccb5.setColumn("5");
                ccb5.setContent("ENABLED");

                cellColumnBeanArray = new CellColumnBean[6];
                cellColumnBeanArray[0] = ccb0;
                cellColumnBeanArray[1] = ccb1;
                cellColumnBeanArray[2] = ccb2;
                cellColumnBeanArray[3] = ccb3;
                cellColumnBeanArray[4] = ccb4;
                cellColumnBeanArray[5] = ccb5;
            }

            int rowOfeveryPage = 20;

            GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();

            // Same rule as initBySQLEngine, but the default here is 20 detail rows per page.
            if (groupReportAttr.getPageBreakAfterDetailRepeatTimes() <= -1) {
                groupReportAttr.setPageBreakAfterDetailRepeatTimes(rowOfeveryPage);
            }

            // Rows of detail cells are keyed by row; within each row, cells are matched to column
            // beans by column number, and each bean's content becomes the formula of its cell.
            MapList mp = CreateGroupReport.getCellListArray(groupReport, 3, false);

            if (mp != null) {
                Iterator it = mp.keySet().iterator();
                while (it.hasNext()) {
                    Object rowIndex = it.next();

                    List cellList = mp.getList(rowIndex);

                    Map cellIDMap = converCellListToMap(cellList);

                    updateToCellFormula(cellColumnBeanArray, cellIDMap);
                }
            }

            // The formulas are written before cloning, so the clone that runs carries them; the
            // server-side conversion changes only the clone.
            GroupReport runningReport = (GroupReport) groupReport.clone();

            ReportTools.converToRunInServerTableDataForGroupReport(runningReport);

            ITableData tableData = null;

            TableData tableData1 = runningReport.getTableData();
            if (tableData1 instanceof ITableData) {
                tableData = (ITableData) tableData1;
            }

            // A report with no ITableData gets a new FZTableData on the data source of that fixed
            // name from FRContext.
            if (tableData == null) {
                tableData = new FZTableData(FRContext.getFRContext().getDatasourceManager().getDatabase("数据源"),
                        0, sql);
                runningReport.setTableData(tableData);
            }

            this.cellColumnBeans = cellColumnBeanArray;

            // Whatever table data the clone ends up with, its query is replaced by the select from
            // the engine's table, or the debug query.
            tableData.setQuery(sql);

            this.initPageIterator(previewByDummyReportSettings, fromFix, runningReport);

            break;
        default:
            throw new IllegalArgumentException("executeType类型=" + executeType + "不正确,必须是0或者1");

        }
    }

    // Applies initEngine's formula step to an existing report: a default of 20 detail rows per
    // page when unset, and each column bean's content written into the matching detail cells.
    // Reports other than GroupReport are left unchanged.
    public static void modifyNowReport(CellColumnBean[] cellColumnBeanArray, Report report) {
        GroupReport groupReport = null;
        if (report instanceof GroupReport) {
            groupReport = (GroupReport) report;
            int rowOfeveryPage = 20;

            GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();

            if (groupReportAttr.getPageBreakAfterDetailRepeatTimes() <= -1) {
                groupReportAttr.setPageBreakAfterDetailRepeatTimes(rowOfeveryPage);
            }

            MapList mp = CreateGroupReport.getCellListArray(groupReport, 3, false);

            if (mp != null) {
                Iterator it = mp.keySet().iterator();
                while (it.hasNext()) {
                    Object rowIndex = it.next();

                    List cellList = mp.getList(rowIndex);

                    Map cellIDMap = converCellListToMap(cellList);

                    updateToCellFormula(cellColumnBeanArray, cellIDMap);
                }
            }
        } else {
            return;
        }
    }

    // Converts a summary report to a GroupReport, attaches an FZTableData built on the fixed data
    // source, and passes its detail cell rows through the same formula update. When no detail
    // cells are found, the report is returned with only the table data set.
    public GroupReport callEngine(ISummaryReport summaryReport)
            throws SummaryConverException {
        ISummaryReport tmpSummaryReport = summaryReport;
        CellColumnBean[] cellColumnBeanArray = null;
        String tableName = null;

        String sql = "select * from " + tableName;

        FZTableData tableData = new FZTableData(FRContext.getFRContext().getDatasourceManager().getDatabase("数据源"),
                0, sql);

        ReportTools.converToFZTableData(tableData);

        GroupReport groupReport = this.converToGroupReport(tmpSummaryReport);

        if (groupReport == null) {
            throw new SummaryConverException("无法成功转换为GroupReport,得到的是null.");
        }

        groupReport.setTableData(tableData);

        MapList mp = CreateGroupReport.getCellListArray(groupReport, 3, false);

        if (mp == null) {
            return groupReport;
        }

        Object rowIndex = null;
        Iterator it = mp.keySet().iterator();
        List cellList = null;
        while (it.hasNext()) {
            rowIndex = it.next();

            cellList = mp.getList(rowIndex);

            Map cellIDMap = converCellListToMap(cellList);

            updateToCellFormula(cellColumnBeanArray, cellIDMap);
        }

        return groupReport;
    }

    /**
     * 列表转map,以单元格的列号为key
     * 
     * @param cellList CellElement列表
     * @return HashMap
     */
    private static Map converCellListToMap(List cellList) {
        // Keys each cell by its column number as text, such as column 3 becoming "3", which is the
        // form CellColumnBean.getColumn is looked up with. Entries that are not CellElements are
        // skipped, a later cell in the same column replaces an earlier one, and a null list gives
        // null.
        if (cellList == null) {
            return null;
        }
        Map map = new HashMap();

        Iterator iter = cellList.iterator();
        while (iter.hasNext()) {
            Object element = iter.next();
            if (element instanceof CellElement) {
                CellElement cell = (CellElement) element;
                map.put(cell.getColumn() + "", cell);
            }
        }

        return map;
    }

    /**
     * 把列对象的内容作为公式写入同列号的单元格
     * 
     * @param cellColumnBeanArray
     * @param cellIDMap
     */
    private static void updateToCellFormula(CellColumnBean[] cellColumnBeanArray, Map cellIDMap) {
        // For each bean, finds the cell in the same column, sets the bean's content as that cell's
        // formula and copies the formula into the cell's note. Null beans and missing cells are
        // skipped, with a debug log for missing cells. A null array or map does nothing.
        if ((cellColumnBeanArray == null) || (cellIDMap == null)) {
            return;
        }
        int length = cellColumnBeanArray.length;

        String cellID = null;

        CellColumnBean bean = null;
        Object obj = null;
        for (int i = 0; i < length; i++) {
            bean = cellColumnBeanArray[i];

            if (bean == null) {
                continue;
            }
            cellID = bean.getColumn();

            obj = cellIDMap.get(cellID);
            if (obj == null) {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("cellID=").append(cellID).append("\t列名称为=").append(bean.getContent()).append("的格子不存在.");
                    Log.logger.debug(txt1.toString());
                }
                continue;
            }

            if (obj instanceof CellElement) {

                CellElement cell = (CellElement) obj;

                Formula formula = createFormula(bean.getContent());

                cell.setValue(formula);

                String content = StringEx.sNull(formula.getContent()).trim();
                if (content.startsWith("=")) {
                    content = content.substring(1);
                }

                CellElementTools.copyCellElementFormulaToNote(cell);
            } else {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("cellID=").append(cellID).append("\t列名称为=").append(bean.getContent()).append("的格子不是CellElement对象.");
                    Log.logger.debug(txt1.toString());
                }
            }
        }
    }

    // The content passes through StringEx.sNull before the formula is built, which covers a null
    // content.
    private static FormulaM createFormula(String content) {
        return new FormulaM(StringEx.sNull(content));
    }

    // 转换为GroupReport
    protected GroupReport converToGroupReport(ISummaryReport summaryReport)
            throws SummaryConverException {
        // ReportConver.conver gives a GroupReport or null, and a null result is turned into a
        // SummaryConverException so callers never receive null.
        GroupReport groupReport = ReportConver.conver(summaryReport);
        if (groupReport == null) {
            throw new SummaryConverException("无法成功转换为GroupReport,得到的是null.");
        }
        return groupReport;
    }

    // Drops the engine's result table. The name is cleared before the drop so that later release
    // calls do nothing; if the drop throws, the name is restored and a later release tries again.
    // Example: a table named T1 gives the statement "drop table T1". A false result from the DAO
    // is only shown in the debug log.
    protected void dropTempTable() {
        String sourceTable = this.sourceTable;
        if (StringEx.isEmpty(sourceTable)) {
            return;
        }
        this.sourceTable = "";

        StringBuffer sql = new StringBuffer();
        sql.append("drop table ").append(sourceTable);

        boolean result = false;
        try {
            result = FunctionDAO.executeUpdateSQL(sql.toString());
        } catch (Exception ex) {
            Log.logger.error("", ex);
            this.sourceTable = sourceTable;
            return;
        } finally {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("删除临时表:").append(result ? "成功" : "失败").append(sql);
                Log.logger.debug(txt1.toString());
            }
        }

    }

}
