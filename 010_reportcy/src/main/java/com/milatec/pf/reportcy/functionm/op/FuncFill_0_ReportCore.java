/*
 * Runs reports of the FUNC_FILL type on the client and keeps the resulting pages for paging,
 * preview and printing. execute() fetches the report (from the design preview, a local file in
 * local debug mode, or the server), refreshes its parameters through updateReprotParameter, sends
 * the serialized report to the report service, and turns each returned entry into a page in
 * reportPageList. It then sets up a PaginationBean with the page count and index 0. getReportPage,
 * getResultByIndex, the page display and print all read that shared list, so they yield null or do
 * nothing until execute has run. Many interface operations here return null or false, or do
 * nothing.
 */
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IExpansionReport;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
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
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.op.print.ClientFuncFill_0_PrintService;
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
import com.milatec.pf.reportcy.report.op.AbstractReportCore;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.report.op.PositionDisplayOP;
import com.milatec.pf.reportcy.report.op.RetroEvent;
import com.milatec.pf.reportcy.report.ui.ParameterDisplayPanel;
import com.milatec.pf.reportcy.report.utils.ReportParameterOP;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.GraphHelper;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.WorkSheet;
import com.fr.view.core.InnerPreviewPane;

import java.awt.Component;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class FuncFill_0_ReportCore extends AbstractReportCore implements IClientReportOperation {

    /**
     * Pages produced by the last execute(Report): built from a blank WorkSheet in query mode 0,
     * otherwise deserialized from the service's byte arrays. Null before the first run and after
     * release().
     */
    protected List reportPageList;
    /**
     * Returned by both execute(Report) and getBakupReport().
     */
    protected Report bakupReport;
    /**
     * Parameter overrides by name; when non-null, updateReprotParameter hands it to
     * ReportParameterOP to rebuild the parameter list.
     */
    protected Map paramMap;
    /**
     * Last list built by updateReprotParameter, or filled lazily by getQueryPanel; the parameter
     * panel reads its values into this same list.
     */
    protected List parameterList;
    /**
     * Set through setPareParameterList and merged into the parameter list on every update while
     * non-null.
     */
    protected List retroParameterList;

    protected LocalCatchBean localCatchBean;
    /**
     * Replaced by each execute(Report); getTotalPageCount and getPaginationBean(int, boolean)
     * dereference it, so they need a prior run or a setPaginationBean call.
     */
    protected PaginationBean paginationBean;

    /**
     * Created lazily by getReportCache; until then getPositionPanel only returns an empty panel.
     */
    protected BatchTempFile batchCatchFile;
    protected PositionDisplayOP positionDisplayOP;
    protected ParameterDisplayPanel parameterDisplayPanel;
    /**
     * One preview pane per core, created on first use; page display, the component UI and print
     * errors all use this pane.
     */
    protected InnerPreviewPane innerPreviewPane;

    /**
     * 直接加载一张 可用的报表。用以直接进行预览等操作。
     *
     * @param report
     */
    public FuncFill_0_ReportCore(Report report) {
        // Each failed check throws IllegalArgumentException. The null check comes first, so
        // nothing below runs with a null report.
        if (report == null) {
            throw new IllegalArgumentException("报表对象不允许为null");
        }

        nowReport = report;
        // Basic attributes are read from the report itself, with null passed as the second
        // argument.
        IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, null);

        if (attr == null) {
            throw new IllegalArgumentException("报表的基本属性信息对象(ReportBasicAttr)不允许为null");
        }

        String reportId = attr.getReportID();
        String reportType = attr.getReportType();

        if (StringEx.isEmpty(reportId)) {
            throw new IllegalArgumentException("报表的reportID不允许为null");
        }

        if (StringEx.isEmpty(reportType)) {
            throw new IllegalArgumentException("报表的reportType不允许为null");
        }
        // The comparison ignores case, so "func_fill" is accepted too; any other type is rejected.
        if (!"FUNC_FILL".equalsIgnoreCase(reportType)) {
            throw new IllegalArgumentException("报表的reportType不属于函数填充");
        }

        // Identity bean sent with server calls: report id and type come from the report, user and
        // role from ReportTools.
        sysUserBean = new SysUserBean();
        sysUserBean.setReportId(reportId);
        sysUserBean.setUserId(ReportTools.getUserID());
        sysUserBean.setRoleID(ReportTools.getRoleID());
        sysUserBean.setReportType(reportType);
    }

    /**
     * Does no validation: id, type and paramMap are stored as given, and the report itself is only
     * fetched later by execute().
     */
    public FuncFill_0_ReportCore(String reportId, String reportType, Map paramMap) {
        this.paramMap = paramMap;
        sysUserBean = new SysUserBean();
        sysUserBean.setReportId(reportId);
        sysUserBean.setUserId(ReportTools.getUserID());
        sysUserBean.setRoleID(ReportTools.getRoleID());
        sysUserBean.setReportType(reportType);
    }

    /**
     * 完成整个报表的执行操作,在调用一次的前提下,getReportPage(int index)可以用于获取不同的页.
     */
    public void execute() {
        // Failures, including a missing server report, are printed and rethrown unchecked; after a
        // failed run reportPageList and paginationBean keep whatever they held before.
        try {
            // Both flags true: unless design preview or local debug applies, the report is
            // downloaded from the server afresh.
            nowReport = getServerReport(true, true);
            if (nowReport == null) {
                // getServerReport returns null after the connection-limit message has been shown,
                // so that case also ends here.
                throw new RuntimeException("对不起,无法得到服务器端的报表对象,请检查服务器端报表文件.\reportID为" + sysUserBean.getReportId() + ".");
            }
            execute(nowReport);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public Report getBakupReport() {
        return bakupReport;
    }

    /**
     * Works on a clone so that reading the query source leaves nowReport untouched; if cloning
     * throws, the error is swallowed and null is passed on to ReportParameterTools.
     */
    public IExpansionReport getExpansionReport() {
        if (nowReport != null) {
            Report tempReport = null;
            try {
                tempReport = (Report) nowReport.clone();
            } catch (Exception e) {
            }
            return ReportParameterTools.getReportQuerySource(tempReport);
        } else {
            return null;
        }
    }

    public ReportPage getFixReportPage(int index) {
        return null;
    }

    public ReportPage getLineReportPage(int index) throws Exception {
        return null;
    }

    public LocalCatchBean getLocalCatchBean() {
        // A missing bean is only logged at debug level; the caller still receives null.
        if (localCatchBean == null) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("localCatchBean==null 不正确.需要进行异常 load操作");
                Log.logger.debug(txt.toString());
            }
        }
        return localCatchBean;
    }

    public TraceBackRuntimeBean getOtherPreviewReport() {
        return null;
    }

    public Object getPageTableData(boolean isQuery, int index) throws Exception {
        return null;
    }

    public PaginationBean getPaginationBean() {
        return this.paginationBean;
    }

    public Map getParamMap() {
        return paramMap;
    }

    private ParameterDisplayPanel getParameterDisplayPanel() {
        // The panel is built from the report current at the first call and reused afterwards, even
        // if nowReport later changes.
        if (parameterDisplayPanel == null) {
            parameterDisplayPanel = new ParameterDisplayPanel(getNowReport());
        }
        return parameterDisplayPanel;
    }

    public IGetParameterComponentAble getParameterComponentAble() {
        return getParameterDisplayPanel();
    }

    /**
     * Fills parameter values in place. Once a parameter panel exists, values are read from the
     * panel into the field parameterList, which updateReprotParameter has just set to the same
     * list; otherwise each parameter's own default value is normalised.
     */
    protected void updateParameterListValue(List parameterList) {
        // A null or empty list means nothing to fill, so no time service is even fetched.
        if (parameterList == null || parameterList.isEmpty()) {
            return;
        }
        ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
        if (parameterDisplayPanel != null) {
            getParameterDisplayPanel().getReportParamValue(this.parameterList, timeServiceAble);
        } else {
            // One calendar serves the whole loop, so every time default is resolved against the
            // same calendar.
            Calendar calendar = SystemParameterOp.getCalendar(timeServiceAble);
            List listSystemParameters = new LinkedList();

            IParameter parameterBean;
            Object next;
            for (Iterator iter = parameterList.iterator(); iter.hasNext();) {
                next = iter.next();
                if (next instanceof IParameter) {
                    parameterBean = (IParameter) next;
                    // System parameters are left untouched here; updateReprotParameter has already
                    // refreshed them from the platform.
                    if (ReportTools.isSystemParameter(parameterBean)) {
                        listSystemParameters.add(parameterBean);
                        continue;
                    }

                    Object defaultValue = parameterBean.getValue();
                    String strDefaultValue = StringEx.sNull(defaultValue);
                    // Parameters with no default (null or empty text) keep their current value.
                    if (StringEx.isEmpty(strDefaultValue)) {
                        continue;
                    }
                    String inputType = parameterBean.getInputType();
                    // Only time inputs of type INPUT_TYPE_11_TIME_S whose default carries the
                    // system inner prefix are parsed into a date value against the calendar; other
                    // defaults are set as text, unchanged.
                    if (InputTypeConstants.INPUT_TYPE_11_TIME_S.equals(inputType) && SystemParameterOp.isContainsSystemInnerPrefix(strDefaultValue)) {
                        strDefaultValue = ParameterDisplayOP.getDataValueByParse(strDefaultValue, calendar);
                    }
                    ParameterDisplayOP.setValue(strDefaultValue, parameterBean);
                }
            }
        } // end if
    }

    public List getParameterList() {
        // Rebuilds the list on every call, which also writes the values back into nowReport;
        // returns null when no report is loaded.
        return updateReprotParameter(nowReport);
    }

    public JPanel getPositionPanel() {
        // Without a report cache (getReportCache not yet called) an empty panel is returned;
        // otherwise the position operator gets the current pages on every call and is bound to the
        // shared preview pane.
        if (batchCatchFile == null) {
            return new JPanel();
        }
        if (positionDisplayOP == null) {
            positionDisplayOP = new PositionDisplayOP();
        }
        positionDisplayOP.setReportPageList(getReportPageList());
        return positionDisplayOP.getPositionPanel(getInnerPreviewPane());
    }

    public InnerPreviewPane getInnerPreviewPane() {
        if (innerPreviewPane == null) {
            innerPreviewPane = new InnerPreviewPane();
            innerPreviewPane.setAjustMargin(true);
        }
        return innerPreviewPane;
    }

    public JPanel getQueryPanel(boolean fromSimple) {
        // The report's stored parameter list is only a fallback, used when no list has been built
        // yet.
        if (parameterList == null && nowReport != null) {
            parameterList = ReportTools.getReportParameterList(nowReport);
        } // end if
        if (parameterList == null) {
            return new JPanel();
        }
        JPanel panel = null;
        try {
            panel = getParameterDisplayPanel().getQueryPanel(parameterList, true);
        } catch (Exception ex) {
            // Errors are shown to the user and null is returned, so callers may get null as well
            // as an empty panel.
            MessageBox.showErrorMessge(ex);
        }
        return panel;
    }

    public BatchTempFile getReportCache() {
        if (batchCatchFile == null) {
            // The cache is keyed by the report id.
            batchCatchFile = new BatchTempFile(getReportId());
        }
        return batchCatchFile;
    }

    public ReportPage getReportPage(IReportService irs, int index, boolean isFirst) throws Exception {
        ReportPage reportPage = null;
        // Reads only from the list built by execute; with no list, or an out-of-range index such
        // as 5 on a three-page list, the result is null rather than an exception.
        if (reportPageList != null && index >= 0 && index < reportPageList.size()) {
            reportPage = (ReportPage) reportPageList.get(index);
        }
        return reportPage;
    }

    public List getReportPageList() {
        return reportPageList;
    }

    public ReportParameterBean getReportParameterBean() {
        return null;
    }

    private IClientReportPrintAble reportPrintAble = null;
    protected IDisplay display;

    public IClientReportPrintAble getReportPrintAble() {
        // Created on first request and reused for the lifetime of this core.
        if (this.reportPrintAble == null) {
            ClientFuncFill_0_PrintService reportPrintAble = new ClientFuncFill_0_PrintService();
            this.reportPrintAble = reportPrintAble;
        }
        return this.reportPrintAble;
    }

    /**
     * The report comes from, in order: the current report when previewing a design, a local file
     * by id in local debug mode, the current report when isUseReport is set but loadFirst is not,
     * and otherwise the server's serialized bytes.
     */
    public Report getServerReport(boolean isUseReport, boolean loadFirst) {
        Report serverReport = null;
        try {
            if (this.isPreviewByDesign) {
                return nowReport;
            }

            if (IS.isLocalDebug()) {
                serverReport = ReportTools.readReportByID(sysUserBean.getReportId());
                return serverReport;
            }
            byte[] tempByte = null;
            if (isUseReport) {
                if (!loadFirst) {
                    return this.nowReport;
                }
                // The two server flags follow isUseReport: true and true here, false and false in
                // the else branch; the bytes are deserialized below either way.
                tempByte = (byte[]) super.getReportProxy().loadServerReport(sysUserBean, true, true);
            } else {
                tempByte = (byte[]) super.getReportProxy().loadServerReport(sysUserBean, false, false);
            }
            serverReport = IoUtil.readReportFromByteArray(tempByte);
        } catch (Exception ex) {

            // The connection-limit case is not rethrown: the user is told to retry later and null
            // is returned, which execute() turns into its own RuntimeException.
            if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                return serverReport;
            }

            // Any other failure is logged together with the report id and rethrown unchecked; the
            // log message text is empty.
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

    public String getSqlString() {
        return null;
    }

    public String getSqlWithoutParam() {
        return null;
    }

    public IParameter[] getSystemParameterNotIncludeParams() {
        return null;
    }

    public TableData getTableData(int beforeIndex, int rowIndex) throws Exception {
        return null;
    }

    public int getTotalPageCount() {
        // Throws NullPointerException while no paginationBean exists, that is before execute or
        // setPaginationBean.
        return this.paginationBean.getTotalPageCount();
    }

    public boolean isExportOnceByReportHeaderFotter() {
        return false;
    }

    public boolean isFirstLoadData() {
        int queryMode = getQueryMode();
        // query mode 0 means no data is loaded on first display
        switch (queryMode) {
            case 0:
                return false;
            default:
                return true;
        } // end switch
    }

    public boolean isPreviewByDummyReportSettings() {
        return true;
    }

    public boolean isQueryOfLocalCatchSettingLoad() {
        return false;
    }

    public void loadLocalMemory() {
    }

    public void loadServerReport() {
    }

    public boolean needExportExcel() {
        return true;
    }

    public void print() throws PrinterException {
        // Printing without produced pages does nothing, and printer failures are logged and
        // passed to the caller.
        if (reportPageList == null) {
            return;
        }
        try {
            GraphHelper.print(reportPageList.iterator());
        } catch (PrinterException exp) {
            Log.logger.error("", exp);
            throw exp;
        }
    }

    public Report reportPreviewOperator(IReportService irs, int index) throws Exception {
        return null;
    }

    public void saveCurrentLocalMemory() {
    }

    public void setAutoMatchParametersByHyperling(boolean isAutoMatchParametersByHyperling) {
    }

    public void setExpansionReport(IExpansionReport expansionReport) {
        if (nowReport != null) {
            nowReport.setXMLable(expansionReport);
        }
    }

    public void setFirstLoadData(boolean firstLoadData) {
        // Inverse of isFirstLoadData: true maps to query mode 1, false to mode 0, which makes
        // execute(Report) skip the server query.
        if (firstLoadData) {
            setQueryMode(1);
        } else {
            setQueryMode(0);
        }
    }

    public void setLocalCatchBean(LocalCatchBean localCatchBean) {
    }

    public void setOuterSql(String outerSql) {
    }

    public void setPaginationBean(PaginationBean paginationBean) {
        this.paginationBean = paginationBean;
    }

    public void setParamMap(Map paramMap) {
        this.paramMap = paramMap;
    }

    public void setPareParameterList(List pareParameterList) {
        // Stored as retroParameterList, which updateReprotParameter merges after the paramMap
        // overlay.
        this.retroParameterList = pareParameterList;
    }

    public void setPreviewByDummyReportSettings(boolean previewByDummyReportSettings) {
    }

    public void setQueryOfLocalCatchSettingLoad(boolean isQueryOfLocalCatchSettingLoad) {
    }

    public void setSqlString(String sqlString) {
    }

    public void setSqlWithoutParam(String sqlWithoutParam) {
    }

    public Report execute(Report inputReport) throws Exception {
        byte[] reportBytes = null;
        List reportPageList = null;
        IReportService rs = null;
        List reportList = null;

        // The input becomes the current report before parameters are refreshed, so later
        // getParameterList and preview calls work on this same object.
        nowReport = inputReport;
        // 重新把报表的参数更新到nowReport
        updateReprotParameter(nowReport);

        // Per the existing comment above, the refreshed parameters are now in the report.
        rs = this.getReportProxy();
        // Serialized after the parameter update, so the bytes sent to the service carry the
        // refreshed parameter values.
        reportBytes = IoUtil.writeReportToByteArray(inputReport);

        // 查询模式为0时不向服务器查询数据
        if (getQueryMode() == 0) {
            // Mode 0 instead takes the pages of a new, blank WorkSheet, so the preview shows no
            // data and no server round trip happens.
            Iterator pageIt = new WorkSheet().generateReportPageIterator();
            reportList = new ArrayList();
            while (pageIt.hasNext()) {
                ReportPage reportPage = (ReportPage) pageIt.next();
                reportList.add(reportPage);
            }
        } else {
            // The service returns one byte array per page, each deserialized below; this local
            // reportPageList shadows the field and holds only those raw arrays.
            reportPageList = (List) rs.execute(sysUserBean, reportBytes, false);
            Iterator reportIterator = reportPageList.iterator();
            reportList = new ArrayList();
            if (reportIterator != null) {
                while (reportIterator.hasNext()) {
                    byte[] reportByte = (byte[]) reportIterator.next();
                    reportList.add(IoUtil.readObjectFromByteArray(reportByte));
                }//end while
            }
        }//end if
        // The field is replaced only after every page has been read.
        this.reportPageList = reportList;
        // Pagination is rebuilt on each run: a service result of 4 pages gives a total of 4 and
        // page index 0.
        paginationBean = new PaginationBean();
        paginationBean.setTotalPageCount(reportList.size());
        paginationBean.setPageIndex(0);

        return bakupReport;
    }

    public QueryResult getDefaultResult() throws Exception {
        return null;
    }

    public IDisplay getDisplay() {
        if (this.display == null) {
            // Built once and reused; the two displayReport methods do nothing, while page display
            // draws a page into the shared preview pane.
            this.display = new IDisplay() {

                IDisplayReportAble displayReportAble;
                IDisplayReportPageAble displayReportPageAble;

                public IDisplayReportAble getDisplayReportAble() {
                    if (this.displayReportAble == null) {
                        this.displayReportAble = new IDisplayReportAble() {

                            public void displayReport(Report report) {
                            }

                            public void displayReport(int index) throws ReportException {
                            }
                        };
                    }
                    return this.displayReportAble;
                }

                public IDisplayReportPageAble getDisplayReportPageAble() {
                    if (this.displayReportPageAble == null) {
                        this.displayReportPageAble = new IDisplayReportPageAble() {

                            public void displayReportPage(ReportPage reportPage) {
                                // A null page leaves the preview pane as it is.
                                if (reportPage == null) {
                                    return;
                                }
                                FuncFill_0_ReportCore.this.getInnerPreviewPane().print(reportPage);
                            }

                            public void displayReportPage(int index) throws ReportException {
                                ReportPage reportPage = null;
                                try {
                                    // Looks the page up through getResultByIndex; lookup errors
                                    // are wrapped in ReportException, and when no page is obtained
                                    // the pane is left as it is.
                                    QueryResult qr = getResultByIndex(index);
                                    if (qr.isReportPage()) {
                                        reportPage = (ReportPage) qr.getResult();
                                    }
                                } catch (Exception ex) {
                                    throw new ReportException(ex);
                                }

                                if (reportPage == null) {
                                    return;
                                }
                                FuncFill_0_ReportCore.this.getInnerPreviewPane().print(reportPage);
                            }
                        };
                    }
                    return this.displayReportPageAble;
                }
            };
        }
        return display;
    }

    public PaginationBean getPaginationBean(int index, boolean newQuery) throws Exception {
        // Only moves the page index on the bean from the last run; no new query is made whatever
        // newQuery says, and a missing bean throws NullPointerException.
        this.paginationBean.setPageIndex(index);
        return paginationBean;
    }

    public QueryResult getResultByIndex(int index) throws Exception {
        ReportPage reportPage = null;

        // Same bounds check as getReportPage; an index outside the list gives a result wrapping
        // null.
        if (reportPageList != null && index >= 0 && index < reportPageList.size()) {
            reportPage = (ReportPage) reportPageList.get(index);
        }
        return new QueryResult(reportPage);
    }

    public RuntimeSqlBean getServerReportSql() throws Exception {
        return null;
    }

    public void release() {
        // Drops the pages and the report; paginationBean, the cache and the preview pane are kept,
        // so getTotalPageCount still reports the previous count.
        reportPageList = null;
        nowReport = null;
    }

    public boolean releaseServerData() {
        return false;
    }

    public boolean releaseTableData() {
        return false;
    }

    public IReportComponentUi getReportComponentUi() {
        if (this.reportComponentUi == null) {
            // Created once; the displayed component is the shared preview pane, and the menu,
            // template, report pane and hyperlink parts are all null.
            this.reportComponentUi = new IReportComponentUi() {

                public ICreateReportPaneRightMenu getCreateReportPaneRightMenu() {
                    return null;
                }

                public Component getDispComponent() {
                    return FuncFill_0_ReportCore.this.getInnerPreviewPane();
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

                public void setCreateReportPaneRightMenu(ICreateReportPaneRightMenu createReportPaneRightMenu) {
                }

                public void setGetTempleateReport(IGetTempleateReport getTempleateReport) {
                }

                public void setToHyperlinkAble(IToHyperlinkAble toHyperlinkAble) {
                }
            };
        }
        return this.reportComponentUi;
    }

    public IComponentOperator getComponentOperator() {
        if (this.componentOperator == null) {
            // Created once. Only doPrint does real work, printing the current pages and showing
            // any error over the preview pane; the other actions print a trace line or do nothing.
            this.componentOperator = new IComponentOperator() {

                public void displayPreviewView() {
                }

                public void doExportExcel() {
                    System.out.println("execute doExportExcel()");
                }

                public void doHightQuerySetting() {
                }

                public void doPrint() {
                    try {
                        FuncFill_0_ReportCore.this.print();
                    } catch (Exception ex) {
                        MessageBox.showErrorMessge(ex, FuncFill_0_ReportCore.this.getInnerPreviewPane());
                    }
                }

                public void doQuery() {
                    System.out.println("execute doQuery()");
                }

                public void doQueryParamSetting() {
                }

                public void doRentro(RetroEvent retroEvent) {
                }

                public void doShowLocaCatchlSettingDialog() {
                }

                public void doShowPageSettingDialog() {
                    System.out.println("execute doShowPageSettingDialog()");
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
     * Rebuilds the report's parameter list and writes it back, in this order: refresh system
     * parameters and copy them into report defaults, update formula parameters, sort, apply
     * paramMap, merge retro parameters, fill values, set the list on the report.
     */
    protected List updateReprotParameter(Report report) {
        // Without a report there is nothing to update, and callers such as getParameterList get
        // null.
        if (report == null) {
            return null;
        }
        ReportParameterOP reportParameterOP = new ReportParameterOP();
        ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
        SimpleDetialRuntimeBean sdr = ReportTools.getSimpleDetialRuntimeBean(rpb);

        // System parameters are refreshed only when a SimpleDetialRuntimeBean is found for the
        // report's parameter bean.
        if (sdr != null) {
            IParameter[] systemParameterBean = SystemParameterOp.getSystemParameterBeans();
            ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
            // Platform values, time-based ones included, are written into the system parameter
            // beans before they are copied into the report's parameter defaults.
            ParameterDisplayOP.updateValueFromPlatform(systemParameterBean, timeServiceAble);

            // 参数面板同步
            IParameter[] parameterList = ReportTools.getParameterArray(report);

            ParameterDisplayOP.updateSysParamterToReportDefaultValue(parameterList, systemParameterBean);
            sdr.setSystemParameterBeans(systemParameterBean);
        } // end if

        reportParameterOP.updateReportFormulaParameters(report);
        try {
            // The result is discarded; any exception is printed and ignored so the update carries
            // on.
            report.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        report.setAutoRecalculate(true);

        IParameter[] reportParameter = ReportTools.getParameterArray(report);
        // The sorted list is assigned to the field, so getQueryPanel and the panel-based branch of
        // updateParameterListValue see it.
        parameterList = ReportParameterTools.quickSortPar(reportParameter);
        if (paramMap != null) {
            // Overrides from paramMap are applied to the sorted list and replace it.
            parameterList = reportParameterOP.getReportParametersByMap(paramMap, parameterList);
        }

        // getParameterList()的时候会带上这个，而getReportParameterList却不会。
        if (retroParameterList != null) {
            parameterList = reportParameterOP.getPareParameterList(parameterList, retroParameterList);
        }
        // 参数重新赋值
        updateParameterListValue(parameterList);

        // A null or empty list leaves the report's own parameters as they were.
        if (parameterList != null && parameterList.size() > 0) {
            reportParameterOP.setReportParameterList(report, parameterList);
        }
        return parameterList;
    }
}
