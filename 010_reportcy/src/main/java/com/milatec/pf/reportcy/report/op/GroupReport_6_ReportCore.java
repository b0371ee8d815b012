package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.actions.report.DisplayReportSQLAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.ExportExcelOfCellSelectionAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.ExportXMLWithThisPageAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.MultiSheetExportExcelAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.TestVisitReportAction;
import com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting.HideDisplaySettingsImpl;
import com.milatec.pf.reportcy.common.gui.queryresult.QueryConditionResultDisplayOP;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCatchManager_MoreFile;
import com.milatec.pf.reportcy.common.ifun.IExpansionReport;
import com.milatec.pf.reportcy.common.ifun.IGetReportPageAble2;
import com.milatec.pf.reportcy.common.ifun.IGroupColumnRowType;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;
import com.milatec.pf.reportcy.common.ifun.operator.IDisplay;
import com.milatec.pf.reportcy.common.ifun.operator.IGetReportAttrAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetRuntimeSQLAble;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateReportPaneRightMenu;
import com.milatec.pf.reportcy.common.ifun.ui.ICurrentReport;
import com.milatec.pf.reportcy.common.ifun.ui.IDisplayReportAble;
import com.milatec.pf.reportcy.common.ifun.ui.IDisplayReportPageAble;
import com.milatec.pf.reportcy.common.ifun.ui.IGetParameterComponentAble;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.ifun.ui.IToHyperlinkAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.HyperlinkOp;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.Serialization;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TableDataTools;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.actions.file.ILocalCacheRefresh;
import com.milatec.pf.reportcy.design.actions.file.LocalCatchSettingAction;
import com.milatec.pf.reportcy.design.actions.window.FrozenWindowAction;
import com.milatec.pf.reportcy.design.actions.window.UnFrozenWindowAction;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.object.grouprowtype.GroupColumnRowBean;
import com.milatec.pf.reportcy.object.grouprowtype.GroupColumnRowTypeBean;
import com.milatec.pf.reportcy.object.grouprowtype.GroupReportRowTypeBean;
import com.milatec.pf.reportcy.object.grouprowtype.GroupRowTypeBean;
import com.milatec.pf.reportcy.object.stylecache.CellElementOwnedArea;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.op.print.ClientGroupReport_6_PrintService;
import com.milatec.pf.reportcy.report.ui.ParameterDisplayPanel;
import com.milatec.pf.reportcy.report.ui.traceback.RetroNumDefaultRetroListenerImpl;
import com.milatec.pf.reportcy.report.utils.ReportExecuteTime;
import com.milatec.pf.reportcy.report.utils.ReportPageUtil;
import com.milatec.pf.reportcy.report.utils.ReportParameterOP;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * 内存方式的分页报表实现..报表的运算在服务器端进行.
 */
public class GroupReport_6_ReportCore extends AbstractReportCore implements
        IClientReportOperation {

    /**
     * Cloned from nowReport only on the first getReportInformation call that finds it null, so it
     * holds the report as it stood then, after any local memory was applied; it is cleared only by
     * release.
     */
    protected Report bakupReport;// 保留原始报表.
    // --------------------------------参数部分---------------------------------------------
    protected List parameterList;// 报表的参数列表.(非操作员的报表参数)
    /**
     * Set through setPareParameterList; whenever it is non-null it is merged into parameterList
     * last, after the client map, both in getReportInformation and in getParameterList.
     */
    protected List retroParameterList;// 传递进去的参数列表.
    // -------------------------------结束报表参数部分----------------------------------------//
    protected PaginationBean paginationBean;// 分页的bean对象.
    // ---------------------------------报表的查询参数----------------------------------------//
    /**
     * 报表的查询参数.
     */
    protected Map paramMapByClientInto;// 客户端传入的参数列表的MAP
    /**
     * Filled by loadLocalMemory, by getReportInformation and by the saveCurrentLocalMemory
     * methods; release frees it and sets it to null.
     */
    protected LocalCatchBean localCatchBean;
    // -----------------------------------结束查询参数-------------------------------------//.
    protected boolean previewByDummyReportSettings = true;
    /**
     * Released in release when non-null; nothing in this class assigns it.
     */
    protected PositionDisplayOP positionDisplayOP;// 位置显示OP.
    /**
     * Holds the last value returned by the proxy in getPageTableData; if that call throws, the
     * previous value is kept and returned again.
     */
    protected Object pageTableData;// 提供给外部用的 TableData..
    /**
     * Used only by getReportByte: when non-empty and nowReport is a GroupReport backed by
     * FZClientTableData, it replaces the table data's query before the report is serialized for
     * the server.
     */
    protected String outerSql;// 外部sql
    /**
     * Exposed only through its getter and setter here; the reQuery callback receives a flag of the
     * same name as a parameter.
     */
    protected boolean isQueryOfLocalCatchSettingLoad = false;// 设置的结果刷新方式下.是否已经加载数据.
    /**
     * 运行时的Sql语句.
     */
    protected String sqlString;
    /**
     * 没有参数化的SQL语句.
     */
    protected String sqlWithoutParam;
    /**
     * Created lazily by getReportPrintAble; releaseServerData releases it and sets it to null, so
     * the next getReportPrintAble call builds a fresh print service.
     */
    protected IClientReportPrintAble reportPrintAble = null;

    /**
     * Builds a core around a report that is already loaded. The report and its basic attributes
     * must be present, and reportID and reportType must be non-empty, or an
     * IllegalArgumentException is thrown before any field except nowReport is set. No client
     * parameter map is stored, so paramMapByClientInto stays null until setParamMap is called.
     */
    public GroupReport_6_ReportCore(Report report) {
        if (report == null) {
            throw new IllegalArgumentException("报表对象不允许为null");
        }
        nowReport = report;
        // The second argument is passed as null; only the returned attribute object's report id
        // and type are used below.
        IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report,
                null);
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
        // sysUserBean carries report id, type, user and role, and is passed to every proxy call,
        // so the service can tie server-side state such as results and total pages to this
        // session.
        sysUserBean = new SysUserBean();
        sysUserBean.setReportId(reportId);
        sysUserBean.setUserId(ReportTools.getUserID());
        sysUserBean.setRoleID(ReportTools.getRoleID());
        sysUserBean.setReportType(reportType);
        // A default retro listener is registered at construction, so doRentro always has at least
        // this one listener to notify unless it is removed elsewhere.
        RetroListener listener = new RetroNumDefaultRetroListenerImpl();
        addRetroLisenter(listener);
    }

    /**
     * 初始化类型..
     * 
     * @param reportId
     * @param reportType
     * @param paramMap
     */
    public GroupReport_6_ReportCore(String reportId, String reportType,
            Map paramMap) {
        // This constructor does no validation and leaves nowReport null; execute() later loads the
        // report from the server using the id and type stored in sysUserBean. The map may be null,
        // which only changes the debug message.
        paramMapByClientInto = paramMap;
        sysUserBean = new SysUserBean();
        sysUserBean.setReportId(reportId);
        sysUserBean.setUserId(ReportTools.getUserID());
        sysUserBean.setRoleID(ReportTools.getRoleID());
        sysUserBean.setReportType(reportType);
        // Whether paramMap is null or not changes nothing but the debug text; getReportInformation
        // and getParameterList check the field for null themselves.
        if (paramMap != null) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("客户端传入map:").append(paramMap);
                Log.logger.debug(txt1.toString());
            }
        } else {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("传进去的map为空.reportId=").append(
                        sysUserBean.getReportId());
                Log.logger.debug(txt1.toString());
            }
        }
        // Same default retro listener as the other constructor, registered so hyperlink retro
        // events have a handler.
        RetroListener listener = new RetroNumDefaultRetroListenerImpl();
        addRetroLisenter(listener);
    }

    // -------------------------------------—--------------------------------------------------------------------
    public void loadLocalMemory() {
        // Loads the local-memory bean by report id; if no manager has been created yet (execute()
        // creates it), localCatchBean is left as it was.
        String reportId = getReportId();
        if (localCatchManager != null) {
            localCatchBean = localCatchManager.load(reportId);
        }
    }

    // -------------------------------------—--------------------------------------------------------------------

    protected ILocalCatchManagerInterface localCatchManager = null;

    // ---------------------------------------------------------------------------
    protected QueryResult defaultResult;

    /**
     * This implementation serves no fixed or line pages; callers get whole Report pages through
     * getResultByIndex and getReportByIndex instead.
     */
    @Override
    public ReportPage getFixReportPage(int index) {
        return null;
    }

    @Override
    public ReportPage getLineReportPage(int index) throws Exception {

        return null;
    }

    // 报表的预览.
    public Report execute(Report inputReport) throws Exception {
        // Unlike execute(), this does not reload from the server or rebuild the runtime copies:
        // the source and runtime-base reports are filled only when still null, so copies made by
        // an earlier run survive repeated queries from doQuery or the local-cache reQuery.
        nowReport = inputReport;
        // The style cache and its cell-to-area map are rebuilt from the new nowReport before any
        // page is fetched, because getReportByArray passes that area map to the page conversion.
        initStyleCacheAble();
        ReportParameterBean rpb = ReportTools.getReportParameterBean(nowReport);
        SimpleDetialRuntimeBean runtimeBean = ReportTools
                .getSimpleDetialRuntimeBean(rpb);
        if (runtimeBean.getSourceReport() == null) {
            // The clone is taken before any hide or show settings are applied to nowReport, so it
            // keeps the untouched layout.
            runtimeBean.setSourceReport((Report)nowReport.clone());//保存的是组件未进行设置隐藏或者显示的部分.
        }
        if (runtimeBean.getRuntime_base_Report() == null) {
            runtimeBean.setRuntime_base_Report(nowReport);
        }
        // Parameters and local memory are resolved first; reportPreviewOperator then returns page
        // 0, or the empty first page when the query mode is 0, or null if the operation was
        // cancelled.
        getReportInformation(getReportProxy());
        return reportPreviewOperator(getReportProxy(), 0);
    }

    // 执行报表.
    public void execute() {
        try {
            // Forces a fresh load through the proxy (isUseReport and loadFirst both true), so a
            // report edited on the server is picked up on each execute.
            nowReport = getServerReport(true, true);
            if (nowReport == null) {
                // A null report reaches here when getServerReport returned after the
                // maximum-connections dialog; the message includes the report id.
                throw new RuntimeException(
                        "对不起,无法得到服务器端的报表对象,请检查服务器端报表文件."
                                + "\reportID为" + sysUserBean.getReportId() + ".");
            }
            ReportParameterBean rpb = ReportTools.getReportParameterBean(nowReport);
            SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);
            // The column-level-tree cache file from an earlier run is deleted so a stale
            // hidden-column layout is not reused; the runtime bean is then given fresh source and
            // runtime-base copies unconditionally, unlike execute(Report).
            File cacheFile = runtimeBean.getCacheFile_ColumnLevelTree();//清空隐藏文件缓存.
            if(cacheFile!=null){
                cacheFile.delete();
            }
            runtimeBean.setSourceReport((Report)nowReport.clone());
            runtimeBean.setRuntime_base_Report(nowReport);// 运行时运算的基本对象.(会受到本地记忆影响)
            String reportId = getReportId();
            String reportType = getReportType();
            // The local-cache manager is created here; getReportInformation's GROUP_REPORT_BOTH
            // branch and loadLocalMemory do nothing with local memory until it exists.
            localCatchManager = LocalCacheUtil.getLocalCatch(reportId, reportType);
            // Parameters are pushed into the report here and again at the start of
            // reportPreviewOperator, so getReportInformation already sees the refreshed system
            // parameter values.
            updateReprotParameter(nowReport);
            getReportInformation(super.getReportProxy());  
            reportPreviewOperator(super.getReportProxy(), 0);
        } catch (Exception ex) {
            // Checked exceptions from loading or executing are rethrown unchecked, because this
            // method's signature declares none.
            throw new RuntimeException(ex);
        }
    }

    /**
     * 得到服务器端报表.
     * 
     * @param isUseReport
     *            是否使用原始的报表..
     */
    public Report getServerReport(boolean isUseReport, boolean loadFirst) {
        // Decision order: design preview returns nowReport as is; local debug reads the report
        // file by id; otherwise the proxy supplies serialized bytes. With isUseReport true and
        // loadFirst false, nowReport is returned without a remote call. Returns null when the
        // server reports too many online users; any other failure is logged and rethrown as a
        // RuntimeException.
        Report serverReport = null;
        try {
            // 设计器状态下.直接返回本地的报表..
            if (isPreviewByDesign) {
                return nowReport;
            }
            // 如果为本地开发调试,则直接读取文件.
            if (IS.isLocalDebug()) {
                // The file is read by the report id stored in sysUserBean, bypassing the proxy
                // entirely.
                serverReport = ReportTools.readReportByID(sysUserBean
                        .getReportId());
                return serverReport;
            }
            byte[] tempByte = null;
            if (isUseReport) {
                if(!loadFirst){
                    // isUseReport=true with loadFirst=false means the caller wants the current
                    // object, so no server round trip is made.
                    return nowReport;
                }
                // The two boolean flags are passed as true,true for the full report and
                // false,false otherwise; their meaning lies in the proxy.
                tempByte = (byte[]) getReportProxy().loadServerReport(
                        sysUserBean, true, true);
            } else {
                tempByte = (byte[]) getReportProxy().loadServerReport(
                        sysUserBean, false, false);
            }
            // The report is deserialized from the bytes the proxy returned; if this throws,
            // serverReport is never assigned.
            serverReport = IoUtil.readReportFromByteArray(tempByte);
        } catch (Exception ex) {
            // Every assignment to serverReport is the last step before it could throw, so on this
            // path the method returns null after telling the user the server is at its connection
            // limit.
            if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                return serverReport;
            }
            // Other failures are logged with the report id and an empty message, then wrapped and
            // rethrown.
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

    @Override
    public List getReportPageList() {
        // No page objects are kept in memory; pages live in the BatchTempFile cache instead.
        return Collections.EMPTY_LIST;
    }

    /**
     * Intentionally empty here; printing goes through the service returned by getReportPrintAble.
     */
    @Override
    public void print() throws PrinterException {
    }

    /**
     * 得到查询面板...
     * 
     * @return
     */
    public JPanel getQueryPanel(boolean fromSimple) {
        // The parameter list is read from nowReport only if it was never loaded; with no list a
        // blank panel is returned. If building the panel throws, the error is shown in a dialog
        // and null is returned.
        if ((parameterList == null) && (nowReport != null)) {
            parameterList = ReportTools.getReportParameterList(nowReport);
        }
        if (parameterList == null) {
            return new JPanel();
        }
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        JPanel panel = null;
        try {
            // The panel is built by the lazily created ParameterDisplayPanel, which also marks
            // isInitParameterPane so later value refreshes read from the UI.
            panel = getParameterDisplayPanel().getQueryPanel(parameterList,
                    fromSimple);
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex);
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("生成查询区域的面板:");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
        }
        return panel;
    }

    /**
     * Applies local memory for FIX_PRINT and GROUP_REPORT_BOTH reports when not in design preview,
     * then rebuilds the parameter list (report parameters, then client map, then passed-in list),
     * writes it back to the report only if the report had none, resets paginationBean, and finally
     * stores the current parameter beans as customized query conditions in local memory.
     */
    public void getReportInformation(IReportService irs) throws Exception {
        String type = getReportType();
        if ("FIX_PRINT".equalsIgnoreCase(type)
                && (!isPreviewByDesign)) {
            if (!isPreviewByDesign) {
                loadLocalMemory();
            }
            // For FIX_PRINT, the bean updates nowReport only when it carries report settings; a
            // bean without settings is kept but not applied.
            if (localCatchBean != null) {
                ReportSettings reportSettins = localCatchBean
                        .getReportSettings();
                if (reportSettins != null) {
                    localCatchBean.update(nowReport);
                }
            }
        } else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(type)
                && (!isPreviewByDesign) && (localCatchManager != null)) {
            // For GROUP_REPORT_BOTH a manager must already exist, which execute() ensures; the
            // bean is loaded without an id and applied straight to nowReport.
            localCatchBean = localCatchManager.load();
            localCatchBean.update(nowReport);
        }
        // Local memory is handled before this check, so a null report still gets its bean loaded,
        // but nothing else below runs.
        if (nowReport == null) {
            return;
        }
        if (bakupReport == null) {
            // The backup is made after local memory was applied, and only once per core.
            bakupReport = (Report) nowReport.clone();
        }
        ReportParameterOP reportParameterOP = new ReportParameterOP();
        // The list is rebuilt from the report on every call, so values held from a previous call
        // are replaced by the report's own and then overlaid by the client map and the passed-in
        // list.
        parameterList = ReportTools.getReportParameterList(nowReport);
        // Records whether the report itself defined no parameters; only then is the merged list
        // written into the report, so a report with its own parameters is never overwritten here.
        boolean parameterIsNull = false;
        if (parameterList.size() <= 0) {
            parameterIsNull = true;
        }
        if (paramMapByClientInto != null) {
            parameterList = reportParameterOP.getReportParametersByMap(
                    paramMapByClientInto, parameterList);
        }
        if (retroParameterList != null) {
            parameterList = reportParameterOP.getPareParameterList(
                    parameterList, retroParameterList);
        }
        if (parameterIsNull && (parameterList != null)
                && (parameterList.size() > 0)) {
            reportParameterOP.setReportParameterList(nowReport, parameterList);
        }
        // A fresh, empty pagination bean is created for each query; getPaginationBean later fills
        // it from the server or updates its previous/next flags.
        paginationBean = new PaginationBean();
        // 在设计器状态下.不用本地记忆.

        if ("GROUP_REPORT_BOTH".equalsIgnoreCase(type)
                && (!isPreviewByDesign) && (localCatchManager != null)) {
            localCatchBean = localCatchManager.load();
            localCatchBean.setCustomizingQueryConditions(ReportTools
                    .getReprtParameterBeans(nowReport));
            // 保存本地的内存.
            localCatchManager.save(localCatchBean);
        }
    }

    /**
     * 不带表数据的报表.用于报表的传递
     * 
     * @return
     * @throws Exception
     */
    protected byte[] getReportByte() throws Exception {
        // Serializes nowReport for the service. If outerSql is set it first replaces the table
        // data's query, and the runtime-base and source copies are taken out of the runtime bean
        // while writing and put back afterwards, so the bytes carry the report alone.
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        Report tmpReport = nowReport;
        // 外部设置查询 Sql
        if (!StringEx.isEmpty(outerSql) && (tmpReport instanceof GroupReport)) {
            TableData tableData = ((GroupReport) tmpReport).getTableData();
            if (tableData instanceof FZClientTableData) {
                FZClientTableData fZClientTableData = (FZClientTableData) tableData;
                long begin1 = Log.isDebugEnabled() ? System.currentTimeMillis()
                        : 0;
                // The query is set on the live table data object, so the change stays on nowReport
                // after serialization, not only in the bytes.
                fZClientTableData.setQuery(outerSql);
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("setQuery:");
                    Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
                            begin1));
                }
            }
        }
        // 序列化时不传递运行时报表和源报表,序列化后再放回.
        SimpleDetialRuntimeBean sdrb = ReportTools
                .getSimpleDetialRuntimeBean(tmpReport);
        Report runtime_base_Report = sdrb.getRuntime_base_Report();
        Report sourceReport = sdrb.getSourceReport();
        // Both references are set to null only for the duration of writeReportToByteArray.
        sdrb.setRuntime_base_Report(null);
        sdrb.setSourceReport(null);
        byte[] reportByte = IoUtil.writeReportToByteArray(tmpReport);
        sdrb.setRuntime_base_Report(runtime_base_Report);
        sdrb.setSourceReport(sourceReport);
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getReportByte:");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
        }
        return reportByte;
    }

    @Override
    public TraceBackRuntimeBean getOtherPreviewReport() {
        // Reads the trace-back runtime bean straight from nowReport; no clone is made here, unlike
        // getReportParameterBean.
        return ReportTools.getTraceBackRuntimeBean(nowReport);

    }

    @Override
    public boolean needExportExcel() {
        // Returns false when nowReport has no parameter bean; otherwise the bean's export flag
        // decides.
        ReportParameterBean rpb = getReportParameterBean();
        if (rpb != null) {
            return rpb.isSupportExportToExcel();
        } else {
            return false;
        }
    }

    @Override
    public boolean isExportOnceByReportHeaderFotter() {
        // Same null rule as needExportExcel: no parameter bean means false.
        ReportParameterBean rpb = getReportParameterBean();
        if (rpb != null) {
            return rpb.isExportOnceByReportHeaderFotter();
        } else {
            return false;
        }
    }

    @Override
    public ReportParameterBean getReportParameterBean() {
        // The bean is read from a clone of nowReport. If cloning throws, the exception is
        // discarded and a null report is passed on to ReportTools.
        Report tempReport = null;
        ReportParameterBean rpb = null;
        try {
            tempReport = (Report) nowReport.clone();
        } catch (Exception e) {
        }
        rpb = ReportTools.getReportParameterBean(tempReport);
        return rpb;
    }

    @Override
    public JPanel getPositionPanel() {
        // No position panel is offered by this core.
        return null;
    }

    protected List getReportPageListFromIo() {
        return null;
    }

    public Report getNowReport() {
        // Local memory is applied to nowReport each time this getter is called, so callers such as
        // the print service and the drill handler always see the remembered settings;
        // getNowReportForFTable returns the object without that step.
        LocalCacheUtil.load(nowReport);
        return nowReport;
    }

    public Report getNowReportForFTable() {
        return nowReport;
    }

    public void setParamMap(Map paramMap) {
        paramMapByClientInto = paramMap;
    }

    /**
     * Returns whatever is held, possibly null; a null value only produces a debug message, and no
     * load is attempted here.
     */
    public LocalCatchBean getLocalCatchBean() {
        if ((localCatchBean == null) && Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("localCatchBean==null 不正确.需要进行异常 load操作");
            Log.logger.debug(txt1.toString());
        }
        return localCatchBean;
    }

    public void setLocalCatchBean(LocalCatchBean localCatchBean) {
        this.localCatchBean = localCatchBean;
    }

    /**
     * Main query step. Unless cancelled, it refreshes parameters and adds the query-result area
     * for display types 1 and 2. Mode 0 then returns the empty first page without calling the
     * server. Other modes decide whether total-page support is needed, send the serialized report
     * to the service, clear the row-count map and return page index, waiting for the server when
     * needed.
     */
    public Report reportPreviewOperator(IReportService irs, int index)
            throws Exception {
        long startTime = 0;
        if (Log.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
            StringBuffer txt1 = new StringBuffer();
            txt1.append("客户端请求: 分组报表的运算.");
            Log.logger.debug(txt1.toString());
        }
        if (isCancel()) {
            return null;
        }
        // The returned list is the merged parameter list; it feeds the query-result area so the
        // displayed conditions match the values sent to the server.
        List parameterList2 = updateReprotParameter(nowReport);
		QueryResultSettingBean qrsb = ReportTools.getQueryResultSettingBean(nowReport);
        if (qrsb != null) {// 设置查询区域不为空
            // Display types 1 and 2 get the same treatment; any other value adds no query-result
            // area.
            switch (qrsb.getDisplayType()) {
                case 1:
                case 2:
                    if (nowReport instanceof GroupReport) {
                        QueryConditionResultDisplayOP queryOP = new QueryConditionResultDisplayOP();
                        // The query-result area is inserted into nowReport, which is the report
                        // that will be serialized and executed.
                        queryOP.addQueryResultAreaInGroupReport((GroupReport) nowReport, parameterList2);
                        ReportParameterBean rpb = ReportTools.getReportParameterBean(nowReport);
                        SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);
                        if(runtimeBean!=null){
                            // The cached column-level-tree report is rewritten with a clone of the
                            // current parameter bean, saved as a new file, and the old file is
                            // deleted only after the runtime bean points to the new one. If the
                            // cache cannot be read, the old file is kept.
                            File cacheFile = runtimeBean.getCacheFile_ColumnLevelTree();
                            Report cacheReport = HideDisplaySettingsImpl.getReadReportFromCatch(cacheFile);
                            if(cacheReport!=null && (cacheReport instanceof GroupReport)){
                                GroupReport cacheGroupReport = (GroupReport)cacheReport;
                                cacheGroupReport.setXMLable((ReportParameterBean)rpb.clone());
                                File newCacheFile = HideDisplaySettingsImpl.saveFileToDisk(cacheGroupReport);
                                runtimeBean.setCacheFile_ColumnLevelTree(newCacheFile);
                                cacheFile.delete();
                            }
                            //增加隐藏查询区域.
                            Report sourceReportForHideDisplay =runtimeBean.getSourceReport();
                            if(sourceReportForHideDisplay!=null && (sourceReportForHideDisplay instanceof GroupReport)){                               
                                sourceReportForHideDisplay.setXMLable((ReportParameterBean)rpb.clone());
                                queryOP.addQueryResultAreaInGroupReportForHideFile((GroupReport)sourceReportForHideDisplay, parameterList2);
                            }
                        }
                        if (Log.isDebugEnabled()) {
                            StringBuffer txt1 = new StringBuffer();
                            txt1.append("查询显示区生成花费时间");
                            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), startTime));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        try {
            // Mode 0 shows the empty first page built by getDefaultResult; every other mode runs
            // the server query.
            switch (getQueryMode()) {
                case 0:
                    return groupReportFirstOP();
                default:
                    // True when the report already contains a total-page cell.
                    boolean hasTotalPage = CellElementTools
                            .hasTotalPageOfReport(nowReport);

                    if (nowReport instanceof GroupReport) {
                        GroupReport gr = (GroupReport) nowReport;
                        // When TableDataTools.isSupperProc holds and no total-page cell exists, a
                        // hidden column is added for it; a return of -1 means none was added and
                        // hasTotalPage stays false.
                        boolean isSupProc = TableDataTools.isSupperProc(gr);
                        if (isSupProc && (!hasTotalPage)) {
                            int column = CellElementTools
                                    .addHiddenColumnForTotalPage(gr);
                            if (column != -1) {
                                hasTotalPage = true;
                            }
                        }
                    }
                    // Stored in the field because getPaginationBean and getResultByIndex use it to
                    // choose their polling interval.
                    this.hasTotalPage = hasTotalPage;
                    boolean isFirst = false;
                    // The service result is not used here; pages are pulled afterwards through
                    // getReportByIndex.
                    byte[] reportByte = getReportByte();
                    executeReportByServer(irs, reportByte, hasTotalPage);
                    if (Log.isDebugEnabled()) {

                        StringBuffer txt1 = new StringBuffer();
                        txt1.delete(0, txt1.length()).append("")
                                .append(getReportCache().getFileCount());
                        Log.logger.debug(txt1.toString());
                    }
                    // The map handed to page conversion is emptied before the first page of a new
                    // query, so counts from the previous result are not carried over.
                    if (eachTypeRowCount != null) {
                        eachTypeRowCount.clear();
                    }
                    return getReportByIndex(irs, index, isFirst, hasTotalPage);
            }
        } catch (Exception e) {
            // Exceptions propagate unchanged; the finally block only logs the elapsed time.
            throw e;
        } finally {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("分页的:reportPreviewOperator:");
                Log.logger.debug(ReportTools
                        .getLoggingTime(txt1.toString(), startTime));
            }
        }
    }

    /**
     * 首次加载的方式.
     * 
     * @return
     * @throws Exception
     */
    protected Report groupReportFirstOP() throws Exception {
        // Returns the empty first page for mode 0, or null when the default result does not hold a
        // Report.
        QueryResult qr = getDefaultResult();
        if ((qr != null) && qr.isReport()) {
            return (Report) qr.getResult();
        }
        return null;
    }

    /**
     * Built once: a clone of nowReport gets local memory, an empty detail page is made from it,
     * stored as page 0 in the cache, tagged with the query source, and wrapped in a QueryResult.
     * Later calls return the same result after reapplying local memory to its report. The reQuery
     * callback sets defaultResult to null to force a rebuild.
     */
    public QueryResult getDefaultResult() throws Exception {
        if (defaultResult == null) {
            GroupReport gReport = null;
            if (nowReport instanceof GroupReport) {
                // gReport stays null when nowReport is not a GroupReport, and it is then passed on
                // as null to LocalCacheUtil and ReportPageUtil.
                gReport = (GroupReport) nowReport.clone();
            }

            LocalCacheUtil.load(gReport);
            Report onePageReport = ReportPageUtil
                    .createFirstEmptyDetailReport(gReport);
            if (onePageReport != null) {
                // Saved at index 0 so the cache's file count becomes 1, and page fetches start
                // after it.
                getReportCache().save(0, onePageReport);
            }

            IReportQuerySource rqs = ReportParameterTools
                    .getReportQuerySource(gReport);
            if (onePageReport != null) {
                onePageReport.setXMLable(rqs);
            }
            defaultResult = new QueryResult(onePageReport);
        } else {
            if (defaultResult.isReport()) {
                Report report = (Report) defaultResult.getResult();
                LocalCacheUtil.load(report);
            }
        }
        return defaultResult;
    }

    @Override
    public ReportPage getReportPage(IReportService irs, int index,
            boolean isFirst) throws Exception {
        // These page-object accessors return null in this implementation; Report pages come
        // through getResultByIndex instead.
        return null;
    }

    @Override
    public ReportPage getReportPage(IReportService irs, int index,
            boolean isFirst, boolean hasTotalPage) throws Exception {
        return null;
    }

    private ReportPage getInnerReportPage(IReportService irs, int index,
            boolean needsCacheNextPage) throws Exception {
        return null;
    }

    /**
     * Becomes true when getParameterDisplayPanel first builds the panel; from then on
     * updateParameterListValue takes values from the panel instead of parsing defaults.
     */
    protected boolean isInitParameterPane = false;// 只有初始化的时候,需要将参数面板.请求一次数据.

    /**
     * Refreshes parameter values. Once the panel exists, the panel writes its current values into
     * the parameterList field, not into the argument. Before that, each non-system parameter with
     * a non-empty default has the default set as its value, with time-type defaults that carry the
     * system prefix resolved against the time service's calendar.
     */
    protected void updateParameterListValue(List parameterList) {
        // A null or empty list returns at once, before the time service is looked up.
        if ((parameterList == null) || parameterList.isEmpty()) {
            return;
        }

        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        // The time service provides the calendar used to resolve relative time defaults, so they
        // follow its clock.
        ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
        if (isInitParameterPane) {
            getParameterDisplayPanel().getReportParamValue(this.parameterList,
                    timeServiceAble);
        } else {
            Calendar calendar = SystemParameterOp
                    .getCalendar(timeServiceAble);
            List listSystemParameters = new LinkedList<IParameter>();
            Iterator iter = parameterList.iterator();
            while (iter.hasNext()) {
                Object next = iter.next();
                if (next instanceof IParameter) {
                    IParameter parameterBean = (IParameter) next;
                    // System parameters are set aside and skipped; their values are refreshed
                    // separately by updateReprotParameter.
                    if (ReportTools.isSystemParameter(parameterBean)) {
                        listSystemParameters.add(parameterBean);
                        continue;
                    }
                    Object defaultValue = parameterBean.getValue();
                    String strDefaultValue = StringEx.sNull(defaultValue);
                    // Parameters whose default is empty keep their current value.
                    if (StringEx.isEmpty(strDefaultValue)) {
                        continue;
                    }

                    String inputType = parameterBean.getInputType();

                    // Only parameters of input type INPUT_TYPE_11_TIME_S whose default contains
                    // the system inner prefix are parsed; any other default is set as its literal
                    // text.
                    if (InputTypeConstants.INPUT_TYPE_11_TIME_S
                            .equals(inputType)
                            && SystemParameterOp
                                    .isContainsSystemInnerPrefix(strDefaultValue)) {
                        strDefaultValue = ParameterDisplayOP
                                .getDataValueByParse(strDefaultValue, calendar);
                    }
                    ParameterDisplayOP.setValue(strDefaultValue, parameterBean);

                }
            }
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("updateParameterListValue:");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
        }
    }

    // 得到参数列表..
    @Override
    public List getParameterList() {
        ReportParameterOP reportParameterOP = new ReportParameterOP();
        if (parameterList == null) {
            return null;
        }

        // Both query modes refresh the values the same way.
        switch (getQueryMode()) {
            case 0:
                updateParameterListValue(parameterList);
                break;
            default:
                updateParameterListValue(parameterList);
                break;
        }
        if (paramMapByClientInto != null) {
            parameterList = reportParameterOP.getReportParametersByMap(
                    paramMapByClientInto, parameterList);
        }
        if (retroParameterList != null) {
            parameterList = reportParameterOP.getPareParameterList(
                    parameterList, retroParameterList);
        }
        return parameterList;
    }

    // 得到系统参数，不包括其他参数(自定义,通用)
    public IParameter[] getSystemParameterNotIncludeParams()
    {
        // Runs the full parameter merge first, then filters the result through SystemParameterOp.
        List list = getParameterList();
        return SystemParameterOp.getNotIncludeSystemParameterBeans(list);
    }
    
    public Object getPageTableData(boolean isQuery, int index) {
        // Asks the service for table data of page index, using freshly serialized report bytes,
        // then recomputes pagination as a new query. Failures in either step are only logged, so
        // the caller may get the previous table data.
        try {
            pageTableData = getReportProxy().getPageTableData(getReportByte(),
                    sysUserBean, isQuery, index);
        } catch (Exception e) {
            Log.logger.error("", e);
        }
        try {
            getPaginationBean(index, true);
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
        return pageTableData;
    }

    @Override
    public TableData getTableData(int beforeIndex, int rowIndex)
            throws Exception {
        TableData tableDataObject = null;
        try {
            // Sends the serialized report with a row range; failures are logged at debug level and
            // rethrown.
            tableDataObject = getReportProxy().getTableData(getReportByte(),
                    sysUserBean, beforeIndex, rowIndex);
            return tableDataObject;
        } catch (Exception e) {
            Log.logger.debug("", e);
            throw e;
        }
    }

    /**
     * With newQuery in page mode, the service is told to compute total pages, then polled until
     * they are ready, the wait times out, or the user cancels. The bean is fetched once ready.
     * Otherwise the existing bean's flags are updated. Returns null on cancel or timeout, after
     * releasing server data on timeout.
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
            // 如果拿到总表数据.则跳出循环.
            // 对于不同数据量的情况,做出不同的等待间隔处理.
            ReportExecuteTime reportExecuteTime = new ReportExecuteTime(
                    sysUserBean, getReportProxy());
            reportExecuteTime.start();
            reportExecuteTime.setConnectTimeout(600000);
            // The sleep between polls depends on hasTotalPage, as set by reportPreviewOperator.
            long sleepTime = ReportExecuteTime
                    .createSleepTime(hasTotalPage);
            while (true) {
                if (reportExecuteTime.isTimeout()) {
                    releaseServerData();
                    MessageBox.showMessageDialog("查询超时.已取消.");
                    return null;
                }
                if(reportExecuteTime.isCancel()){
                    return null;
                }
                // A failure to fetch the bean is logged and the loop still exits, leaving
                // paginationBean as created in getReportInformation.
                if(reportExecuteTime.isToGetTotalPage()){
                    try {
                        paginationBean = getReportProxy().getPaginationBean(
                                sysUserBean, index);
                    } catch (Exception e) {
                        Log.logger.error("", e);
                    }
                    break;
                }
                if(isCancel()){
                    return null;
                }
                try {
                    Thread.sleep(sleepTime);
                } catch (Exception ex) {
                    Log.logger.error("", ex);
                }
                // .再次判断是否已经获取总页数的方式.
            }
        } else {
            // Example with 5 pages: index 0 gives hasPrevious false and hasNext true; index 4
            // gives hasNext false; index 7 gives hasNext false and index clamped to 4 before
            // setPageIndex.
            int totalPageSize = paginationBean.getTotalPageCount();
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
        // Applies on both paths, so the bean's page index always matches the index this call used.
        paginationBean.setPageIndex(index);
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getPaginationBean 计算总页数 完成.").append(
                    paginationBean.toString());
            Log.logger.debug(txt1.toString());
        }
        return paginationBean;
    }

    public Report getBakupReport() {
        return bakupReport;
    }

    public RuntimeSqlBean getServerReportSql() throws Exception {
        // The SQL comes from the server for the report identified by sysUserBean.
        return getReportProxy().getServerReportSql(
                sysUserBean);
    }

    /**
     * Frees local caches first and server data while the proxy field is still set, because
     * releaseServerData skips the server call once iReportProx is null; only then are the fields
     * cleared and the parameter panel released.
     */
    public void release() {
        if (positionDisplayOP != null) {
            positionDisplayOP.release();
        }
        if (localCatchBean != null) {
            localCatchBean.release();
        }
        if (reportCache != null) {
            reportCache.release();
        }
        releaseServerData();
        nowReport = null;
        bakupReport = null;
        parameterList = null;
        iReportProx = null;
        paramMapByClientInto = null;
        localCatchBean = null;
        getParameterDisplayPanel().release();// 参数控件的Ui释放.

        positionDisplayOP = null;
        pageTableData = null;
        ReportTools.GC();
    }

    public boolean releaseServerData() {
        // The print service's server data is released first and the service dropped, so
        // getReportPrintAble rebuilds it later.
        if (reportPrintAble != null) {
            reportPrintAble.releaseServerData();
            reportPrintAble = null;
        }
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        // Server data is released only if a proxy was ever created; errors are logged and the
        // method still returns true.
        if (iReportProx != null) {
            try {
                getReportProxy().releaseServerData(sysUserBean);
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(
                    ReportTools.getLoggingTime("releaseServerData", begin));
            Log.logger.debug(txt1.toString());

        }
        return true;
    }

    public int getTotalPageCount() {
        // Reads the current pagination bean, which getReportInformation replaces on each query.
        return paginationBean.getTotalPageCount();
    }

    // 得到传递的参数.
    public void setPareParameterList(List pareParameterList) {
        // The list is used from the next getReportInformation or getParameterList call onward.
        retroParameterList = pareParameterList;

    }

    /**
     * Takes effect the next time getReportByte serializes the report.
     */
    public void setOuterSql(String outerSql) {
        this.outerSql = outerSql;
    }

    public void setFirstLoadData(boolean firstLoadData) {
        // true selects mode 1, which queries the server on load; false selects mode 0, which shows
        // the empty first page.
        if (firstLoadData) {
            setQueryMode(1);
        } else {
            setQueryMode(0);
        }
    }

    public boolean isFirstLoadData() {
        // Any mode other than 0 counts as first-load-data.
        switch (getQueryMode()) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    /**
     * Copied into the runtime bean's auto-match flag by updateReprotParameter.
     */
    protected boolean isAutoMatchParametersByHyperling = false;
    protected ParameterDisplayPanel parameterDisplayPanel;

    public void setAutoMatchParametersByHyperling(
            boolean isAutoMatchParametersByHyperling) {
        this.isAutoMatchParametersByHyperling = isAutoMatchParametersByHyperling;
    }

    /**
     * Gets the merged parameter list, then, when the report has a runtime bean, copies the
     * auto-match flag, refreshes system parameter values from the platform time service, writes
     * them into the report's parameter defaults and stores them on the runtime bean, and sets the
     * merged list on the parameter bean. Returns the merged list even when no runtime bean exists.
     */
    protected List updateReprotParameter(Report report) {
        if (report == null) {
            return null;
        }
        List list = getParameterList();
        ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
        SimpleDetialRuntimeBean sdr = ReportTools
                .getSimpleDetialRuntimeBean(rpb);
        if (sdr != null) {
            sdr.setAutoMatchParameters(isAutoMatchParametersByHyperling);
            // The system parameter beans are refreshed before being copied into the report
            // defaults, so time-based defaults use the current time from the time service.
            IParameter[] systemParameterBean = SystemParameterOp
                    .getSystemParameterBeans();
            ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
            ParameterDisplayOP.updateValueFromPlatform(systemParameterBean,
                    timeServiceAble);
            IParameter[] parameterList = ReportTools.getParameterArray(report);
            ParameterDisplayOP.updateSysParamterToReportDefaultValue(
                    parameterList, systemParameterBean);
            sdr.setSystemParameterBeans(systemParameterBean);
            rpb.setList(list);
        }
        return list;
    }

    public SysUserBean getSysUserBean() {
        return sysUserBean;
    }

    public Map getParamMap() {
        return paramMapByClientInto;
    }

    public boolean isPreviewByDummyReportSettings() {
        return previewByDummyReportSettings;
    }

    public void setPreviewByDummyReportSettings(
            boolean previewByDummyReportSettings) {
        this.previewByDummyReportSettings = previewByDummyReportSettings;
    }

    public PaginationBean getPaginationBean() {
        return paginationBean;
    }

    public void setPaginationBean(PaginationBean paginationBean) {
        this.paginationBean = paginationBean;
    }

    /**
     * 在本地记忆保存最新的对象.
     */
    public void saveCurrentLocalMemory() {

        // The manager is created on demand, then the bean is loaded and saved back at once.
        if (localCatchManager == null) {
            localCatchManager = LocalCacheUtil.getLocalCatch(getReportId(),
                    getReportType());
        }
        localCatchBean = localCatchManager.load();
        localCatchManager.save(localCatchBean);
    }

    public void saveCurrentLocalMemoryForFTable() {

        // The FTable settings are applied only when the manager is created here; a manager already
        // made by execute() is used as it is. The casts require a LocalCatchManager_MoreFile and a
        // GroupReport.
        if (localCatchManager == null) {
            localCatchManager = LocalCacheUtil.getLocalCatch(getReportId(),
                    getReportType());
            ((LocalCatchManager_MoreFile) localCatchManager)
                    .setRerportCoreForFtable(true);
            ((LocalCatchManager_MoreFile) localCatchManager)
                    .setFtableId(((GroupReport) nowReport).getFtableId());
        }
        localCatchBean = localCatchManager.load();
        localCatchManager.save(localCatchBean);
    }

    public boolean isQueryOfLocalCatchSettingLoad() {
        return isQueryOfLocalCatchSettingLoad;
    }

    public void setQueryOfLocalCatchSettingLoad(
            boolean isQueryOfLocalCatchSettingLoad) {
        this.isQueryOfLocalCatchSettingLoad = isQueryOfLocalCatchSettingLoad;
    }

    public String getSqlString() {
        return sqlString;
    }

    public void setSqlString(String sqlString) {
        this.sqlString = sqlString;
    }

    public String getSqlWithoutParam() {
        return sqlWithoutParam;
    }

    public void setSqlWithoutParam(String sqlWithoutParam) {
        this.sqlWithoutParam = sqlWithoutParam;
    }

    public void loadServerReport() {
        Report report = null;
        try {
            // Loads the full server report and replaces nowReport with a clone of it; if loading
            // returns null or cloning fails, nowReport is left unchanged.
            Report serverReport = getServerReport(true, true);
            if (serverReport != null) {
                report = (Report) serverReport.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        
        if (report == null) {
            return;
        }
        nowReport = report;
    }

    public Object executeReportByServer(IReportService reportService,
            byte[] reportBytes, boolean hasTotalPage) throws Exception {
        // With no service or no bytes, nothing is sent and null is returned.
        if ((null != reportService) && (null != reportBytes)) {
            return reportService.execute(sysUserBean, reportBytes,
                    hasTotalPage);
        }
        return null;
    }

    

    public IClientReportPrintAble getReportPrintAble() {
        // Built once: the print service gets the session bean, an adapter that forwards report id,
        // type and getNowReport to this core, the report pane and the proxy. Because the adapter
        // calls back, the print service sees the current nowReport with local memory applied.
        if (this.reportPrintAble == null) {
            ClientGroupReport_6_PrintService reportPrintAble = new ClientGroupReport_6_PrintService();
            reportPrintAble.setSysUserBean(sysUserBean);
            IGetReportAttrAble getReportAttrAble = new IGetReportAttrAble() {
                public Report getNowReport() {
                    return GroupReport_6_ReportCore.this.getNowReport();
                }

                public String getReportId() {
                    return GroupReport_6_ReportCore.this.getReportId();
                }

                public String getReportType() {
                    return GroupReport_6_ReportCore.this.getReportType();
                }
            };
            reportPrintAble.setGetReportAttrAble(getReportAttrAble);
            reportPrintAble.setReportComponentUi(getReportComponentUi());
            this.reportPrintAble = reportPrintAble;
            try {
                // If the proxy cannot be set, the error is logged and the print service is still
                // kept and returned.
                this.reportPrintAble.setReportService(getReportProxy());
            } catch (Exception e) {
                Log.logger
                        .error("离线端时为打印设置查询服务报错，" +
                                		"" + e);
            }
        }
        return this.reportPrintAble;
    }

    // 返回查询面板.
    public ParameterDisplayPanel getParameterDisplayPanel() {
        // Creating the panel also switches updateParameterListValue to read values from the panel
        // from then on.
        if (parameterDisplayPanel == null) {
            isInitParameterPane = true;
            parameterDisplayPanel = new ParameterDisplayPanel(
                    this.getNowReport());
        }
        return parameterDisplayPanel;
    }

    @Override
    public IGetParameterComponentAble getParameterComponentAble() {
        // The parameter component is the same lazily built panel returned by
        // getParameterDisplayPanel.
        return getParameterDisplayPanel();
    }

    // 报表的分页缓存文件.
    protected BatchTempFile reportCache = null;

    @Override
    public BatchTempFile getReportCache() {
        // The cache is keyed by report id and set to use a worker thread.
        if (reportCache == null) {
            reportCache = new BatchTempFile(getReportId());
            reportCache.setUseThread(true);
        }
        return reportCache;
    }

    protected boolean isCreateReportHeaderByLocal = false;

    /**
     * Page 0 in page mode first waits until the server says pages can be fetched. Pages from the
     * first uncached index up to index are then fetched one by one and saved in order, and a
     * cached index is read directly. The page gets a clone of nowReport's parameter bean and local
     * memory. Returns null when cancelled, timed out or no page was found.
     */
    public QueryResult getResultByIndex(int index) throws Exception {
        Report report = null;
        if (reportCache == null) {
            reportCache = new BatchTempFile(getReportId());
        }
        // Only page 0 waits, since later pages are requested after the server is already ready.
        if ((index == 0) && isGetPageMode()) {
            ReportExecuteTime reportExecuteTime = new ReportExecuteTime(
                    sysUserBean, super.getReportProxy());
            reportExecuteTime.start();
            reportExecuteTime.setConnectTimeout(600000);
            long sleepTime = ReportExecuteTime.createSleepTime(hasTotalPage);
            while (true) {
                if (reportExecuteTime.isTimeout()) {
                    releaseServerData();
                    MessageBox.showMessageDialog("查询超时.已取消.");
                    return null;
                }
                if(reportExecuteTime.isCancel()){
                    return null;
                }
                // 如果已经可以取得分页数据.则跳出循环.
                if(reportExecuteTime.isGetPage()){
                    break;
                }
                if(isCancel()){
                    return null;
                }
                try {
                    Thread.sleep(sleepTime);
                } catch (Exception ex) {
                    Log.logger.error("", ex);
                }
                if(Log.isDebugEnabled()){
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("");
                    Log.logger.debug(txt1.toString());
                }
            }
        }
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        try {
            // Example: with pages 0 and 1 cached and index 4, pages 2, 3 and 4 are fetched and
            // saved, and page 4 is returned.
            int pageLength = (reportCache == null) ? 0 : reportCache.getFileCount();
            // A negative index is treated as page 0.
            if (index < 0) {
                index = 0;
            }
            int pageIndex = index;
            if (index >= pageLength) {
                for (int i = pageLength; i <= index; i++) {
                    Report tmpReport = getReportByArray(i);
                    if (tmpReport != null) {
                        // Each page is saved under the cache's current count rather than i, so a
                        // null page leaves no gap and the next page takes the next free slot.
                        pageIndex = reportCache.getFileCount();
                        reportCache.save(pageIndex, tmpReport);
                    }
                    if (i == index) {
                        report = tmpReport;
                    } else {
                        tmpReport = null;
                    }
                    // Cancelling stops fetching; if the requested index was not reached, report
                    // stays null and null is returned.
                    if (isCancel()) {
                        break;
                    }
                }
            } else {
                report = (Report) reportCache.read(index);
            }
            long beginXMLAble = Log.isDebugEnabled() ? System
                    .currentTimeMillis() : 0;
            if (report != null) {
                ReportParameterBean rpb = ReportTools
                        .getReportParameterBean(nowReport);
                if (rpb != null) {
                    // 为了隔离,不将报表的对象用于赋值操作,防止本地报表对象的属性被修改.
                    ReportParameterBean newParam = (ReportParameterBean) rpb
                            .clone();
                    report.setXMLable(newParam);
                    
                    // Outside design preview, local memory is loaded by the report's id and type;
                    // in design preview it is loaded only for reports marked as FTable, using the
                    // FTable id.
                    if(!isPreviewByDesign()){
                        //非设计状态,进行报表本地记忆的加载操作.
                        LocalCacheUtil.load(report,rpb.getReportID(),rpb.getReportType());
                    }else{
                        //设计状态下..只对FTable报表进行本地记忆的加载操作.
                        Report reportTmep = getNowReportForFTable();
                        if (reportTmep instanceof GroupReport) {
                            if (((GroupReport) reportTmep).isRerportCoreForFtable()) {
                                LocalCacheUtil.loadForFTable(report, rpb
                                        .getReportID(), rpb.getReportType(),
                                        true, ((GroupReport) reportTmep).getFtableId());
                            }
                        }
                    }

                }
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("给报表赋值报表参数对象,加载本地记忆")
                            .append(index).append(")结束. ");
                    Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
                            beginXMLAble));
                }
            }

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("getPageReport(index=").append(index).append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
                        begin));
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw ex;
        }
        if (report == null) {
            return null;
        }
        return new QueryResult(report);
    }

    /**
     * Requests a single page index from the service. converToReport is false, so the bytes are
     * deserialized into a ReportPage, which is converted into a Report using the shared row-count
     * map and the cell-area map. Returns null when the service returns nothing or an empty array.
     */
    private Report getReportByArray(int index) throws Exception {
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        boolean converToReport = false;// 不转换成最终的报表.改为ReportPage对象.
        // The server accepts an index array; here it always holds the one requested index.
        int[] indexScope = new int[] { index };
        Object[] objArray = getReportProxy().getResultByteByIndexs(sysUserBean,
                indexScope, converToReport);

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("通信操作:" + index);

            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
        }
        begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        if (objArray == null) {
            return null;
        }
        if (objArray.length > 0) {
            Object tmp = getConverAble().readObjectFromByteArray(
                    (byte[]) objArray[0]);
            objArray = null;
            if (converToReport) {
                Report report = (Report) tmp;
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("通信后,转换操作:");
                    Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
                            begin));
                }
                return report;
            } else {
                // 将ReportPage转换为Report.
                ReportPage reportPage = (ReportPage) tmp;
                Report tempReport = ReportPageUtil.createReportFromReportPage(
                        reportPage, eachTypeRowCount,
                        getCellElementOwnedArea());
                tmp = null;
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("通信后,转换reportPage->report操作");
                    Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
                            begin));
                }
                return tempReport;
            }
        }
        return null;
    }

    /**
     * Passed to each ReportPage-to-Report conversion and emptied by reportPreviewOperator at the
     * start of each server query.
     */
    protected Map eachTypeRowCount = new HashMap();
    
    protected CellElementOwnedArea getCellElementOwnedArea() {
        // The area map comes from the print service's style cache, filled by initStyleCacheAble;
        // null when no style cache exists.
        IClientReportPrintAble clientPrint = getReportPrintAble();
        if (clientPrint != null) {
            IStyleCacheAble styleCache = clientPrint.getStyleCatchAble();
            if (styleCache != null) {
                return styleCache.getCellElementOwnedArea();
            }
        }
        return null;
    }

    protected Report getReportByIndex(IReportService irs, int index,
            boolean isFirst, boolean hasTotalPage) throws Exception {
        // After the cancel check, the work is done by getResultByIndex; a non-Report result yields
        // null.
        if (isCancel()) {
            return null;
        }
        QueryResult qr = getResultByIndex(index);
        if ((qr != null) && qr.isReport()) {
            return (Report) qr.getResult();
        }
        return null;
    }

    public IConverByteArrayAble getConverAble() {
        // A Serialization instance is created on first use and reused for every page.
        if (converAble == null) {
            converAble = new Serialization();
        }
        return converAble;
    }

    public MouseAdapter mouseClieckShowSQLEvent = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            try {
                // Only a left double-click drills down. The cell is found by adding the pane's
                // scroll offsets to its last selected column and row, so the index is absolute
                // within the report.
                if ((e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 2)) {
                    ReportPane rPane = (ReportPane) e.getSource();
                    int column = rPane.getReportOffsetX()
                            + rPane.getLastColumn();
                    // 双击单元格时,显示对应的下一层报表.
                    ReportDrill rd = ReportDrill.getInstance();
                    Report tempReport = rd.getReportDrill().getReport(column,
                            rPane.getReportOffsetY() + rPane.getLastRow());
                    // Cells with no drill report do nothing.
                    if (tempReport == null) {
                        return;
                    }
                    tempReport.setXMLable(getReportParameterBean());
                    // The drill report is cast to GroupReport for local-memory loading, and it is
                    // displayed only when its trace-back runtime bean allows it.
                    LocalCacheUtil.load((GroupReport) tempReport);
                    TraceBackRuntimeBean runtimeBean = ReportTools.getTraceBackRuntimeBean(tempReport);
                    if (!runtimeBean.isPrintTraceBack()) {
                        return;
                    }
                    // The parameter bean is set again after local memory was loaded, so the
                    // displayed report carries the current parameters.
                    tempReport.setXMLable(getReportParameterBean());

                    getDisplay().getDisplayReportAble().displayReport(
                            tempReport);
                }
            } catch (Throwable ex) {
                // Any failure, including runtime errors, is logged and shown in a dialog placed
                // over the clicked pane.
                Log.logger.error("", ex);

                ReportPane tmpRP = (ReportPane) e.getSource();
                MessageBox.showErrorMessge(ex, tmpRP);

            }
        }

    };
    protected IComponentOperator componentOperator;

    @Override
    public IComponentOperator getComponentOperator() {
        if (componentOperator == null) {
            // Built once. Only doQuery, doRentro, doShowLocaCatchlSettingDialog and
            // doShowSQLDialog have bodies; the other operations do nothing in this core.
            componentOperator = new IComponentOperator() {
                public void displayPreviewView() {
                }

                public void doExportExcel() {
                }

                public void doHightQuerySetting() {
                }

                public void doPrint() {
                }

                public void doQuery() {
                    try {
                        // Reruns the query on nowReport as it is, without reapplying local memory;
                        // the first page returned by execute is not passed to the display here.
                        execute(getNowReportForFTable());
                    } catch (Exception ex) {
                        Log.logger.error("", ex);
                        MessageBox.showErrorMessge(ex,
                                getReportComponentUi().getReportPane());
                    }
                }

                public void doQueryParamSetting() {
                }

                public void doRentro(RetroEvent retroEvent) {
                    // Forwards the retro event to every registered retro listener, including the
                    // default one added in the constructors.
                    HyperlinkOp.doRentro(retroEvent, getRetroListeners());
                }

                public void doShowLocaCatchlSettingDialog() {
                    try {
                        ReportPane reportPane = getReportComponentUi()
                                .getReportPane();
                        // The dialog's view of the report offers no cell page report, the current
                        // report with local memory applied, and the server's original report read
                        // by id through the common service.
                        LocalCatchSettingAction action = new LocalCatchSettingAction(
                                reportPane);
                        action.setReportID(getReportId());
                        action.setReportType(getReportType());
                        action.setCurrentReport(new ICurrentReport() {
                            @Override
                            public Report getCellPageReport() {
                                return null;
                            }

                            @Override
                            public Report getCurrentReport() {
                                return getNowReport();
                            }

                            @Override
                            public Report getServerOriginReport()
                                    throws Exception {
                                byte[] byteArray = CommonOpFactory.getOP()
                                        .readReportByteByID(
                                                sysUserBean.getReportId());
                                return IoUtil
                                        .readReportFromByteArray(byteArray);
                            }
                        });

                        action
                                .setLocalCacheRefresh(new ILocalCacheRefresh() {
                                    public void reQuery(Report report,
                                            boolean isQueryOfLocalCatchSettingLoad)
                                            throws Exception {
                                        if (Log.isDebugEnabled()) {
                                            StringBuffer txt1 = new StringBuffer();
                                            txt1.append("").append("");
                                            Log.logger.debug(txt1.toString());
                                        }
                                        // The previous mode is saved so that the finally block
                                        // restores it even if the requery fails.
                                        int oldQueryMode = getQueryMode();
                                        try {
                                            // Mode 0 makes execute return the empty first page
                                            // without a server query, and clearing defaultResult
                                            // forces that page to be rebuilt from the new report.
                                            setQueryMode(0);
                                            setNowReport(report);
                                            defaultResult = null;
                                            Report firstReport = execute(report);
                                            LocalCacheUtil.load(firstReport);
                                            getDisplay().getDisplayReportAble()
                                                    .displayReport(firstReport);
                                        } catch (Exception ex) {
                                            MessageBox.showErrorMessge(ex);
                                            Log.logger.error("", ex);
                                        } finally {
                                            setQueryMode(oldQueryMode);
                                        }
                                    }
                                });
                        action.doShowDialogByType();
                    } catch (Exception ex) {
                        MessageBox.showErrorMessge(ex,
                                getReportComponentUi().getDispComponent());
                    }
                }

                public void doShowPrintViewDialog() {
                }

                public void doShowSQLDialog() {
                    // 设置SQL语句到SQL查看框..
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            IGetRuntimeSQLAble getAble = GroupReport_6_ReportCore.this;
                            DisplayReportSQLAction action = new DisplayReportSQLAction(
                                    getAble, getReportComponentUi()
                                            .getReportPane());
                            try {
                                action.showDialog();
                            } catch (Exception ex) {
                                MessageBox.showErrorMessge(ex);
                            }
                        }
                    });

                }

                public void doShowPageSettingDialog() {
                }
            };
        }
        return componentOperator;
    }

    /**
     * Column and row menus are not provided; the grid menu appends its items to the parent menu
     * and returns null, so the caller shows the parent menu itself.
     */
    protected ICreateReportPaneRightMenu createReportPaneRightMenu

            = new ICreateReportPaneRightMenu() {
                public JMenu createColumnPopupMenu(MouseEvent evt,
                        int columnIndex, JPopupMenu parentMenu) {
                    return null;
                }

                public JMenu createGridPopupMenu(MouseEvent evt,
                        JPopupMenu parentMenu) {
                    // Without a parent menu nothing is added.
                    if (parentMenu == null) {
                        return null;
                    }

                    ReportPane reportPane = getReportComponentUi()
                            .getReportPane();


                    ReportParameterBean rpb = ReportTools
                            .getReportParameterBean(reportPane.getReport());

                    IPreviewDisplay previewDisplay2 = null;
                    // Both branches append freeze, unfreeze, a separator and the Excel export
                    // submenu.
                    if (rpb.isEditAbleOfClientContent()) {
                        parentMenu.add(new FrozenWindowAction(reportPane));
                        parentMenu.add(new UnFrozenWindowAction(reportPane));                        
                        parentMenu.addSeparator();
                        parentMenu.add(getExportExcelMenu(reportPane));
                    } else {
                        parentMenu.add(new FrozenWindowAction(reportPane));
                        parentMenu.add(new UnFrozenWindowAction(reportPane));
                        parentMenu.addSeparator();
                        parentMenu.add(getExportExcelMenu(reportPane));
                    }

                    return null;
                }

                // True only for a GroupReport that has no group column indexes.
                protected boolean isSortColumnAble() {
                    Report report = getNowReport();
                    if (report instanceof GroupReport) {
                        GroupReport gr = (GroupReport) report;
                        if (gr.getGroupColumnIndexs() == null) {
                            return true;
                        }
                    }
                    return false;
                }

                protected boolean isMoreHyperLink(ReportPane reportPane) {
                    // True when the pane holds more than one hyperlink.
                    int hyperlinkCount = HyperlinkOp.getHyperLinkCount(
                            reportPane);
                    if (hyperlinkCount > 1) {
                        return true;
                    }
                    return false;
                }

                private JMenu getExportExcelMenu(ReportPane reportPane) {
                    // The export submenu is enabled only when searchOkFlag is set, and it offers
                    // cell-selection export and multi-sheet export.
                    JMenu clearMenu = new JMenu("导出到EXCEL");
                    clearMenu.setMnemonic('e');
                    clearMenu.setEnabled(searchOkFlag);
                    clearMenu.add(new ExportExcelOfCellSelectionAction(
                            reportPane).getMenuItem());
                    clearMenu
                            .add(
                                    new MultiSheetExportExcelAction(
                                            reportPane, new IGetReportPageAble2() {
                                                // This adapter feeds multi-sheet export from the
                                                // page cache: getResultObj and isGetAble fetch pages
                                                // on demand, and the total comes from
                                                // getTotalResult; the page-object methods return
                                                // null.
                                                public Object executeReportTotalPage(
                                                        SysUserBean sysUserBean)
                                                        throws Exception {
                                                    return null;
                                                }

                                                @Override
                                                public ReportPage getReportPage(
                                                        int index)
                                                        throws ReportException {
                                                    return null;
                                                }

                                                public ReportPage getReportPageWithCacheStyle(
                                                        int index)
                                                        throws ReportException {
                                                    return null;
                                                }

                                                @Override
                                                public int getTotalPage()
                                                        throws ReportException {
                                                    // The total reported is the result count from
                                                    // getTotalResult.
                                                    return getTotalResult();
                                                }

                                                @Override
                                                public Object getResultObj(
                                                        int index)
                                                        throws ReportException {
                                                    QueryResult qr = null;
                                                    try {
                                                        // Fetches through getResultByIndex, so pages missing
                                                        // from the cache are downloaded and cached along the
                                                        // way; failures become ReportException.
                                                        qr = getResultByIndex(index);
                                                    } catch (Exception ex) {
                                                        Log.logger.error("",
                                                                ex);
                                                        throw new ReportException(
                                                                ex);
                                                    }
                                                    if (qr != null) {
                                                        return qr.getResult();
                                                    }
                                                    return null;
                                                }

                                                @Override
                                                public int getTotalResult()
                                                        throws ReportException {
                                                    int index = 0;
                                                    // newQuery is false, so no server polling happens;
                                                    // the existing bean's flags are updated as for page
                                                    // 0 and its result count returned, or 0 when no bean
                                                    // is returned.
                                                    boolean newQuery = false;
                                                    PaginationBean pb = null;
                                                    try {
                                                        pb = getPaginationBean(
                                                                index,
                                                                newQuery);
                                                    } catch (Exception ex) {
                                                        Log.logger.error("",
                                                                ex);
                                                        throw new ReportException(
                                                                ex);
                                                    }
                                                    if (pb != null) {
                                                        return pb
                                                                .getResultCount();
                                                    }
                                                    return 0;
                                                }

                                                @Override
                                                public Report getNowReport() {
                                                    return GroupReport_6_ReportCore.this
                                                            .getNowReport();
                                                }

                                                @Override
                                                public int getCachePageLength() {
                                                    return GroupReport_6_ReportCore.this
                                                            .getCachePageLength();
                                                }

                                                @Override
                                                public boolean isGetAble(
                                                        int index)
                                                        throws ReportException {
                                                    return GroupReport_6_ReportCore.this
                                                            .isGetAble(index);
                                                }

                                            }).getMenuItem());

                    // 导出XML
                    if (Log.isDebugEnabled()) {
                        // XML export and the test visit action are added only when debug logging
                        // is on.
                        clearMenu.add(new ExportXMLWithThisPageAction(
                                reportPane).getMenuItem());
                        clearMenu.add(new TestVisitReportAction(
                                reportPane).getMenuItem());
                    }
                    return clearMenu;
                }

                public JMenu createRowPopupMenu(MouseEvent evt, int rowIndex,
                        JPopupMenu parentMenu) {
                    return null;
                }

            };
    protected IDisplay display;

    public IReportComponentUi getReportComponentUi() {
        // Built once. The design-preview flag is copied into the static
        // ReportTools.isPreviewByDesign before the pane is created. Undo and note painting are
        // turned off, and the drill mouse listener, right-click menu and hyperlink handler are
        // installed.
        if (reportComponentUi == null) {
            boolean isPreview = isPreviewByDesign;
            ReportTools.isPreviewByDesign = isPreview;
            reportComponentUi = ReportTools.createReprotPane(ReportTools
                    .createWorkSheet());
            reportComponentUi.getReportPane().setSupportUndo(false);// 不支持 编辑撤销.
            reportComponentUi.getReportPane().getGrid().setPaintNote(false);// 不绘制批注

            reportComponentUi.getReportPane().addMouseListener(
                    mouseClieckShowSQLEvent);
            reportComponentUi
                    .setCreateReportPaneRightMenu(createReportPaneRightMenu);
            reportComponentUi.setToHyperlinkAble(new IToHyperlinkAble() {
                // A hyperlink click builds a retro event from the pane and the current merged
                // parameters and passes it to doRentro; a null pane or event does nothing.
                public void openHyperlinkDialog(ReportPane reportPane) {
                    if (reportPane == null) {
                        return;
                    }
                    HyperlinkOp hyperlinkOp = new HyperlinkOp();
                    List queryConditionsParameter = getParameterList();
                    RetroEvent retroEvent = hyperlinkOp.getRetroEvent(
                            reportPane, queryConditionsParameter);
                    if (retroEvent == null) {
                        return;
                    }
                    getComponentOperator().doRentro(retroEvent);
                }

            });
        }
        return reportComponentUi;
    }

    @Override
    public boolean isGetAble(int index) throws ReportException {
        // Returns true once page index is in the cache, fetching and saving every missing page
        // from the cache length up to index. Each fetched page is saved under the next cache
        // count. Returns false if cancelled before reaching index; fetch errors become
        // ReportException.
        if (reportCache == null) {
            reportCache = new BatchTempFile(getReportId());
        }
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        try {
            int pageLength = getCachePageLength();
            // A negative index is treated as 0 and therefore returns true once any page is cached.
            if (index < 0) {
                index = 0;
            }
            int pageIndex = index;
            if (index < pageLength) {
                return true;
            } else {
                for (int i = pageLength; i <= index; i++) {
                    Report tmpReport = getReportByArray(i);
                    pageIndex = reportCache.getFileCount();
                    reportCache.save(pageIndex, tmpReport);
                    tmpReport = null;

                    if (i == index) {
                        return true;
                    }
                    if (isCancel()) {
                        break;
                    }
                }
            }
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("isGetAble(index=").append(index).append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
                        begin));
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new ReportException(ex);
        }
        return false;
    }

    /**
     * 已缓存的页数.
     * @return
     */
    public int getCachePageLength() {
        // Goes through getReportCache, so asking for the length creates the cache if it does not
        // yet exist.
        BatchTempFile cache = getReportCache();
        return (cache == null) ? 0 : cache.getFileCount();
    }

    @Override
    public IDisplay getDisplay() {
        if (display == null) {
            // Built once. Only displayReport(Report) acts: it sets the report on the pane, drops
            // undo edits and fires a data change so the pane repaints; the index and ReportPage
            // variants do nothing.
            display = new IDisplay() {

                IDisplayReportAble displayReportAble;

                IDisplayReportPageAble displayReportPageAble;

                @Override
                public IDisplayReportAble getDisplayReportAble() {
                    if (displayReportAble == null) {
                        displayReportAble = new IDisplayReportAble() {

                            @Override
                            public void displayReport(Report report) {
                                ReportPane reportPane = getReportComponentUi()
                                        .getReportPane();
                                reportPane.setReport(report);
                                // Undo history from the previous report is discarded so it cannot
                                // apply to the new one.
                                reportPane.getUndoManager().discardAllEdits();
                                reportPane.fireReportDataChanged();
                            }

                            @Override
                            public void displayReport(int index)
                                    throws ReportException {

                            }

                        };
                    }
                    return displayReportAble;
                }

                @Override
                public IDisplayReportPageAble getDisplayReportPageAble() {
                    if (displayReportPageAble == null) {
                        displayReportPageAble = new IDisplayReportPageAble() {

                            @Override
                            public void displayReportPage(ReportPage reportPage) {

                            }

                            @Override
                            public void displayReportPage(int index)
                                    throws ReportException {

                            }

                        };
                    }
                    return displayReportPageAble;
                }

            };
        }
        return display;
    }

    // --------------------------------------------------------------------------------------
    protected void initStyleCacheAble() {
        // Reinitializes the print service's style cache and installs a fresh cell-area map built
        // from the current report; with no style cache nothing is done, and a null map leaves the
        // cache without a new one.
        IStyleCacheAble styleCache = null;
        IClientReportPrintAble clientReportPrintAble = getReportPrintAble();
        if (clientReportPrintAble != null) {
            styleCache = clientReportPrintAble.getStyleCatchAble();
            if (styleCache == null) {
                return;
            }
            styleCache.reintit();
            CellElementOwnedArea area = createCellElementOwnedArea();
            if (area != null) {
                styleCache.setCellElementOwnedArea(area);
            }
        }
    }

    public CellElementOwnedArea createCellElementOwnedArea() {
        // Maps cell IDs to group labels for every cell in the rows of each group band. For
        // grouping types the label is the group name plus a header or footer text; for plain row
        // types with rows, it is the type's position as text. Returns null when the report is not
        // a GroupReport or has no row-type data.
        Report report = getNowReport();
        if ((report == null) || (!(report instanceof GroupReport))) {
            return null;
        }
        GroupReport groupReport = (GroupReport) report;
        GroupReportRowTypeBean typeBean = CreateGroupReport
                .getGroupRowIndex(groupReport);
        if (typeBean == null) {
            return null;
        }
        IGroupColumnRowType[] typeArray = typeBean.getGroupColumnRowType();
        if (typeArray == null) {
            return null;
        }
        CellElementOwnedArea area = new CellElementOwnedArea();
        IGroupColumnRowType typeTemp = null;
        int typeArrayLength = typeArray.length;
        int lastColumn = groupReport.getLastColumn();
        for (int i = 0; i < typeArrayLength; i++) {
            typeTemp = typeArray[i];
            if (typeTemp instanceof GroupColumnRowTypeBean) {
                String groupType = "分组眉";
                // Position 4 in the type array gets the footer text; every other grouping position
                // gets the header text.
                if (i == 4) {
                    groupType = "分组脚";
                }
                GroupColumnRowTypeBean groupColumnType = (GroupColumnRowTypeBean) typeTemp;
                GroupColumnRowBean[] groupColumnRowArray = groupColumnType
                        .getGroupColumnRowBean();
                if (groupColumnRowArray == null) {
                    continue;
                }
                GroupColumnRowBean rowTemp = null;
                int length = groupColumnRowArray.length;
                for (int index = 0; index < length; index++) {
                    rowTemp = groupColumnRowArray[index];
                    String groupName = rowTemp.getGroupColumnName();
                    // Rows run from end minus count up to, but not including, end: with end 10 and
                    // count 3, rows 7, 8 and 9 are scanned across columns 0 through lastColumn.
                    int startRow = rowTemp.getEndOfRowIndex()
                            - rowTemp.getRowCount();
                    int endRow = rowTemp.getEndOfRowIndex();
                    for (int j = startRow; j < endRow; j++) {
                        for (int k = 0; k <= lastColumn; k++) {
                            CellElement cell = groupReport.getCellElement(k, j);
                            if (cell != null) {
                                String cellID = CellElementTools
                                        .getCellElementID(cell, false);
                                // Empty cells are skipped; a cell in two bands keeps the label
                                // written last.
                                area.put(cellID, groupName + groupType);
                            }
                        }
                    }
                }

            } else if ((typeTemp instanceof GroupRowTypeBean)
                    && (typeTemp.getRowCount() != 0)) {
                int startRow = typeTemp.getEndOfRowIndex()
                        - typeTemp.getRowCount();
                int endRow = typeTemp.getEndOfRowIndex();
                for (int j = startRow; j < endRow; j++) {
                    for (int k = 0; k <= lastColumn; k++) {
                        CellElement cell = groupReport.getCellElement(k, j);
                        if (cell != null) {
                            String cellID = CellElementTools.getCellElementID(
                                    cell, false);
                            area.put(cellID, i
                                    + "");
                        }
                    }
                }
            }

        }

        return area;
    }

    @Override
    public IExpansionReport getExpansionReport() {
        // The query source is read from a clone of nowReport; a failed clone is discarded and a
        // null report is passed on.
        Report tempReport = null;
        try {
            tempReport = (Report) nowReport.clone();
        } catch (Exception e) {
        }
        return ReportParameterTools
                .getReportQuerySource(tempReport);
    }

    @Override
    public void setExpansionReport(IExpansionReport expansionReport) {
        Log.logger.error("需要实现");
    }

    @Override
    public boolean releaseTableData() {
        return false;
    }

    private boolean isGetPageMode() {
        // Page mode is any query mode except 0, the same rule as isFirstLoadData.
        switch (getQueryMode()) {
            case 0:
                return false;
            default:
                return true;
        }
    }
    
}
