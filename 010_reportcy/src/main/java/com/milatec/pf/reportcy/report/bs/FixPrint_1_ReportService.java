/*
 * Computes a fixed-print or grouped report on the server and hands it back page by page as
 * serialized bytes. A report arrives as bytes from the client or is read from a server template
 * file. setReportInformation then installs the function namespace, parses the query SQL and syncs
 * parameters, and reportExecute builds a page iterator chosen by the report type. Pages are pulled
 * lazily from that iterator and counted in reportPageSize; for print requests they are also cached
 * in a BatchTempFile, so later requests for the same page read it from disk. A cancel flag shared
 * with the background threads is checked between steps and makes most stages release the iterator
 * and its data sources early. releaseServerData sets that flag and clears all held reports, pages
 * and caches.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.Serialization;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.bs.FunctionNameSpaceServer;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.data.FZEmbeddedTableDataExporter;
import com.milatec.pf.reportcy.report.utils.GroupGIterator;
import com.milatec.pf.reportcy.report.utils.ReportPageUtil;
import com.milatec.pf.reportcy.report.utils.ReportParameterOP;
import com.milatec.pf.reportcy.report.utils.ReportQueryOP;
import com.milatec.pf.reportcy.report.utils.ReportSettingsOP;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.GroupIterator;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintElement;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.NameSpace;
import com.fr.web.core.IndexAndReportPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 固定形态表
 * 负责报表计算,对外提供服务
 */
public class FixPrint_1_ReportService extends ReportService {
    /**
     * Template id copied from the user bean in loadServerReport; getReport uses it to find the
     * server template file, so it must be set before any template read.
     */
    protected String reportId;

    //负责存储运行前的report
    protected Report report;

    //负责存储服务器端运行前的原始报表
    protected Report bakupReport;

    /**
     *用于变形表.格式表当前所在的页
     **/
    protected Iterator reportPageIterator = null;

    /**
     * Holds the last page pulled by the two-argument getIndexAndReportPage, paired with its index;
     * a null page inside the pair means the iterator ran out before the requested index.
     */
    protected IndexAndReportPage indexAndReportPage;

    //当前循环的页数
    protected int reportPageSize;

    //简单明细查询当前页的数据
    protected TableData pageTableData;

    /**
     *简单明细查询对象
     **/
    protected SimpleDetailService simpleDetailService;

    /**
     *存储服务端计算的运行sql语句对象
     **/
    protected RuntimeSqlBean runtimeSqlBean;

    /**
     按页缓存报表页的临时文件
     */
    protected BatchTempFile batchTempFile;

    /**
     * The type given here is stored through the parent class, but getReportType in this class
     * derives the type from the loaded report object, and reportExecute and
     * execute_GroupReportType branch on that derived value.
     */
    public FixPrint_1_ReportService(String reportType) {
        setReportType(reportType);
    }

    //通过报表模板以及查询条件自动生成报表，对报表对象中的参数进行复值
    protected void setReportInformation() throws Exception {
        // A cancel arriving before any work only releases the iterator and returns; the report is
        // left exactly as it was received.
        if (isCancel()) {
            //通知停止线程释放资源
            releasePageIterator();
            return;
        }

        if (report == null) {
            if (Log.isDebugEnabled()) {
                Log.logger.debug("报表对象为空");
            }
            // A caller must set report, from client bytes or the server template, before this
            // runs; the message carries this instance's hash code so the failing service can be
            // told apart in the logs.
            throw new RuntimeException("程序内部问题,报表对象report==null,(hashCode="
                    + this.hashCode() + ")");
        }

        //注册用户自定义的用户自定义函数类
        report.setNameSpace(createNameSpace());

        //动态数据源
        //-----------------------------------------------------------------------------------------------------------
        //需要对动态创建报表源置空
        this.reportPageIterator = null;
        // Together with the iterator reset above, clearing the stored page, the SQL holder and the
        // page counter makes the next run start from page zero; initPageIterator only calls
        // reportExecute while the iterator is null, so this reset is what forces a recomputation.
        this.indexAndReportPage = null;
        // A new holder must exist before updateReprotQuerySql runs, because that method hands it
        // to the SQL parser, which records the runtime statements in it.
        this.runtimeSqlBean = new RuntimeSqlBean();
        this.reportPageSize = 0;

        //根据sql语句初始化查询条件，解析当前sql中参数
        this.updateReprotQuerySql(report);

        //-----------------------------------------------------------------------------------------------------------
        //替换公式参数
        ReportParameterOP reportParameterOP = new ReportParameterOP();
        reportParameterOP.updateReportFormulaParameters(report);

        if (report instanceof GroupReport) {
            GroupReport greport = (GroupReport) report;
            // A grouped report is expected to carry table data that implements ITableData; any
            // other kind fails here with a ClassCastException.
            ITableData table = (ITableData) greport.getTableData();

            //获取tableData的参数，将tableData的参数和report里的保持同步
            Parameter[] paramArray = table.getParameters();
            List paramList = ReportTools.getReportParameterList(this.report);
            ReportParameterOP.updateTableParameterValue(paramArray, paramList);
        }

        if (report != null) {
            report.getParameters();
        }

        // Unlike the early check, a cancel here does not end the method; it only releases the
        // iterator, which is null at this point after the reset above.
        if (isCancel()) {
            releasePageIterator();
        }

        if (Log.isDebugEnabled()) {
            Log.logger.debug("服务端报表参数、报表相关信息处理结束，准备计算");
        }
    }

    /**
     *初始化服务器端的报表对象
     *
     * @param sysUserBean      SysUserBean
     * @param isUseReport      boolean
     * @param isFirst          boolean
     * @return byte[]
     * @throws Exception
     */
    public Object loadServerReport(SysUserBean sysUserBean,
                                   boolean isUseReport, boolean isFirst) throws Exception {
        // The id is stored first because getReport reads it to locate the template file.
        this.reportId = sysUserBean.getReportId();

        //如果已经存在,就不再重新取一次报表
        if (this.report == null) {
            // Both copies are read from the file only once and then reused on later calls;
            // bakupReport is a second, independent read that later serves as the source of the
            // original report settings.
            this.report = this.getReport();
        }

        if (this.bakupReport == null) {
            this.bakupReport = this.getReport();
        }

        byte[] bytes = null;
        Report tempReport = null;
        // There are three outcomes: isUseReport serializes the working report, isFirst reads a
        // fresh copy from the file so neither held copy is touched, and otherwise the backup copy
        // is serialized. Each copy is converted for client-side table data before it is written,
        // and a missing copy yields null instead of bytes.
        if (isUseReport) {
            if (this.report == null) {
                return null;
            }

            ReportTools.converToRunInClientTableDataForGroupReport(this.report);

            bytes = IoUtil.writeReportToByteArray(report);
        } else {
            if (isFirst) {
                tempReport = this.getReport();
                ReportTools.converToRunInClientTableDataForGroupReport(tempReport);
                bytes = IoUtil.writeReportToByteArray(tempReport);
            } else {
                if (this.bakupReport == null) {
                    return null;
                }

                ReportTools.converToRunInClientTableDataForGroupReport(this.
                        bakupReport);

                bytes = IoUtil.writeReportToByteArray(bakupReport);
            }
        }

        return bytes;
    }

    /**
     * @param byteReport  Object
     * @param sysUserBean SysUserBean
     * @return Object
     * @throws Exception
     */
    public Object getReportPageList(Object byteReport,
                                    SysUserBean sysUserBean) throws Exception {
        //类型转换
        this.report = ReportTools.getClientReport(byteReport);

        //生成相应的页
        this.initPageIterator(false, true);

        //返回值
        List reportPageList = this.initReportPageList();

        // A null list means the page count passed the configured maximum; server data is released
        // and a serialized message string is returned in place of the page list, so a caller must
        // check the type of what it deserializes.
        if (reportPageList == null) {
            this.releaseServerData(sysUserBean);

            byte[] bytes = IoUtil.writeObjectToByteArray("当前请求页数超过最大数，不支持");

            return bytes;
        }

        // Only the GroupGIterator built by sumGroupReport1Total records a computation error; when
        // it has one, the report is recomputed with the backup's settings and the page list is
        // built again.
        if (this.reportPageIterator instanceof GroupGIterator) {
            GroupGIterator ggi = (GroupGIterator) this.reportPageIterator;

            boolean hasException = ggi.isHasException();

            if (hasException) {
                //如果已经出现异常,取原始的报表来处理,然后将页提交到服务器端.

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("分组汇总错误,取服务端最原始的设置");
                    Log.logger.debug(txt1.toString());
                }

                // Drops the failed iterator so that the list rebuilt below reads from the new one
                // that reportExecute installs.
                reportPageIterator = null;

                if (this.bakupReport != null) {
                    // A clone is applied so that the working report and the backup never share one
                    // settings object.
                    ReportSettings reportSetings = (ReportSettings)
                            this.bakupReport.getReportSettings().clone();

                    report.setReportSettings(reportSetings);
                }

                // Recomputed as fixed print, which for a grouped report goes through
                // execute_GroupReportType again with the restored settings.
                this.reportExecute(report, true);

                //设置新的解析结果后,然后重新生成页对象.
                reportPageList = initReportPageList();

                if (reportPageList == null) {
                    this.releaseServerData(sysUserBean);

                    return IoUtil.writeObjectToByteArray("当前请求页数超过最大数，不支持");
                }

            }
        }

        //真正计算时,不用再显示"1/1"
        ReportPage reportPage;
        PaintElement paintElement = null;
        // A trimmed formula result equal to either page-counter text is cleared by setting it to
        // null. Any other result, including counters such as 1/3, is left unchanged.
        for (int n = 0; n < reportPageList.size(); n++) {
            reportPage = (ReportPage) reportPageList.get(n);
            int paintElementCount = reportPage.getPaintElementCount();

            for (int i = 0; i < paintElementCount; i++) {
                //测试是否为自动报表页码数
                paintElement = reportPage.getPaintElement(i);
                if ((Object) paintElement instanceof CellPaintElement) {
                    CellPaintElement cellPaintElement = (CellPaintElement)
                            (Object) paintElement;
                    if (cellPaintElement.getValue() instanceof Formula) {
                        Formula formula = (Formula) cellPaintElement.getValue();
                        Object result = formula.getResult();

                        if (result != null) {
                            String res = result.toString().trim();

                            //自动报表页码
                            if (res.equals("1/1") || res.equals("第1页/共1页")) {
                                formula.setResult(null);
                            }
                        }
                    }
                }
            }
        }

        // The whole list is serialized into one array after the clearing pass, so the client
        // receives the cleared results.
        byte[] bytes = IoUtil.writeObjectToByteArray(reportPageList);

        if (isCancel()) {
            //通知停止线程释放资源
            releasePageIterator();
        }

        // The release sets the cancel flag and leaves it set; the next run clears it again in
        // initPageIterator, so each call of this method recomputes from the bytes it is given.
        this.releaseServerData(sysUserBean);

        return bytes;
    }

    /**
     * @return List
     */
    protected List initReportPageList() {
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("initReportPageList(").append(")开始");
            Log.logger.debug(txt1.toString());
        }

        // i counts the pages taken so far; the cap is read again from FIX_RPINT_MAX_PAGE_NUM on
        // each pass and defaults to 1000.
        int i = 0;
        List reportPageList = new ArrayList();
        while (this.reportPageIterator != null &&
                this.reportPageIterator.hasNext()) {
            i++;

            //最大页数,默认1000页
            int count = PropertiesManager.getInt(
                    "FIX_RPINT_MAX_PAGE_NUM", 1000);
            // With the default cap, taking page 1001 makes i reach 1001, which is greater than
            // 1000, and the method returns null rather than a partial list; releasing the server
            // data is left to the caller.
            if (i > (count)) {
                if (Log.isDebugEnabled()) {
                    i++;
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("initReportPageList(")
                            .append(")取到的页数操作最大限制200页");
                    Log.logger.debug(txt1.toString());
                }

                reportPageList = null;
                return null;
            }

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("initReportPageList(").append(")不断循环").append(i);
                Log.logger.debug(txt1.toString());
            }

            // An iterator may yield a page directly or as a cache file or file path; file and path
            // entries are read back into a page, and any other object is added unchanged.
            Object indexReportPage = this.reportPageIterator.next(); //page in iofile

            if (indexReportPage instanceof File) {
                indexReportPage = this.getReportPageByFile((File) indexReportPage);
            } else if (indexReportPage instanceof String) {
                File reportPageFile = new File(indexReportPage.toString());
                indexReportPage = this.getReportPageByFile(reportPageFile);
            }
            reportPageList.add(indexReportPage);
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(ReportTools.getLoggingTime("initReportPageList()结束,共" +
                    reportPageList.size() + "个page", begin));
            Log.logger.debug(txt1.toString());
        }

        // The list is empty, not null, when the iterator is null or already exhausted.
        return reportPageList;
    }

    /**
     * 如果报表页存在IO中,通过文件读取reportPage
     *
     * @param reportPageFile File
     * @return Object
     */
    protected Object getReportPageByFile(File reportPageFile) {
        // Any read or class-loading failure is logged and rethrown unchecked, which aborts the
        // list build in the caller.
        Object indexReportPage = null;
        FileInputStream fileInput = null;
        try {
            //从io缓存中读取reportPage对象
            fileInput = new FileInputStream(reportPageFile);
            ObjectInputStream objectInput = new ObjectInputStream(fileInput);
            indexReportPage = objectInput.readObject();
            // Closing the object stream also closes the file stream; the finally block closes the
            // file stream again for the failure path, where the object stream may never have been
            // created.
            objectInput.close();
        } catch (Exception e) {
            Log.logger.error("从io缓存中读取reportPage对象出错", e);
            throw new RuntimeException(e);
        } finally {
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                    Log.logger.error("", e);
                }
            }
        }

        return indexReportPage;
    }

    //-----------------------------------------------------------------------------------------------------------
    //可以在该方法中添加动态数据源编辑程序,尽量细分出当前方法的执行步骤
    protected void initPageIterator(boolean previewByDummyReportSettings,
                                    boolean fromFix) throws Exception {
        // Any earlier page cache is released first, because each run gets a new set of temp files
        // keyed by the report id of the inherited user bean.
        if (this.batchTempFile != null) {
            this.batchTempFile.release();
        }

        //建立零时文件存储不同的page
        this.batchTempFile = new BatchTempFile(sysUserBean.
                getReportId(), false);
        this.batchTempFile.setUseThread(true);

        //标记当前报表在服务端的状态
        this.setReportExecuteState(1);
        // State 1 marks a run in progress, 2 a finished run and 99 a failure. Clearing the flag
        // here stops a cancel left over from an earlier request from halting this run.
        this.setCancel(false);

        //调试-------------------------------------------------------
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }

        try {
            this.setReportInformation();

            Report tempReport = null;

            // With dummy page settings the report field itself is replaced by the dummy copy, so
            // later page requests and releases act on that copy.
            if (previewByDummyReportSettings) {
                tempReport = ReportSettingsOP.getDummyReport(report);

                this.report = tempReport;

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append(ReportTools.getLoggingTime("加载虚拟页面设置完成.", begin));
                    Log.logger.debug(txt1.toString());
                }
            } else {
                tempReport = this.report;
            }

            //动态数据源
            //-----------------------------------------------------------------------------------------------------------
            if (this.reportPageIterator == null) {
                // After setReportInformation the iterator is null unless that method returned
                // early on a cancel, so the computation runs on every uncancelled call.
                this.reportExecute(tempReport, fromFix);
            }

            this.setReportExecuteState(2);
        } catch (Exception ex) {
            // The failure is kept in throwableException for callers that poll the execution state,
            // and it is also rethrown, wrapped in a checked Exception.
            this.setReportExecuteState(99);
            this.throwableException = ex;
            throw new Exception(ex);
        } finally {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("initPageIterator()").append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
            }

            // Runs after a normal end and after a failure alike, so a cancel that arrived during
            // either path still frees the iterator's resources.
            if (isCancel()) {
                //通知停止线程释放资源
                this.releasePageIterator();
            }
        }
    }

    /**
     * 报表计算
     *
     * @param inputReport          Report
     * @param fromFix              boolean
     * @throws Exception
     */
    protected void reportExecute(Report inputReport, boolean fromFix) throws
            Exception {
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }

        if (isCancel()) {
            return;
        }

        // The type is read from the report field rather than from inputReport, and fromFix forces
        // the fixed-print path whatever the type is. For the simple detail type and for any type
        // not listed, no iterator is set here.
        String reportType = this.getReportType();

        //固定打印
        if ("FIX_PRINT".equalsIgnoreCase(reportType) ||
                fromFix) {
            // Both the fixed-print branch and the two-way grouped branch cast to GroupReport, so
            // reports of those types must be grouped reports.
            GroupReport gReport = (GroupReport) inputReport;

            this.execute_GroupReportType(gReport, fromFix);

        } //简单明细查询
        else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(
                reportType)) {

        } //空表
        else if ("EMPTY_REPORT".equalsIgnoreCase(
                reportType)) {

            // The empty report type takes its iterator straight from the report field, with no
            // grouping step.
            this.reportPageIterator = this.report.generateReportPageIterator();

        } //变形表
        else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(
                reportType)) {

            this.execute_GroupReportType( (GroupReport) inputReport, fromFix);

        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(ReportTools.getLoggingTime("报表运算(reportExecute)结束时间: ",
                    begin));
            Log.logger.debug(txt1.toString());
        }
    }

    /**
     * 处理分组报表类型
     *
     * @param inputReport         内部报表类型
     * @param fromFix             是否按固定打印方式计算
     * @throws Exception
     */
    protected void execute_GroupReportType(GroupReport inputReport,
                                           boolean fromFix) throws
            Exception {
        GroupReport gReport = inputReport;

        //设置为false,否则无法输出页码了
        gReport.getGroupReportAttr().setHideDetail(false);

        // Group column indexes come from the report's parameter bean; when there is no bean or it
        // gives no indexes, the plain report iterator is used.
        ReportParameterBean reportParameterBean = ReportTools.
                getReportParameterBean(gReport);

        int[] groupIndex = null;
        if (reportParameterBean != null) {
            groupIndex = reportParameterBean.getGroupColumnIndex();
        }

        //分组汇总时不考虑连接关系
        if ("FIX_PRINT".equalsIgnoreCase(this.
                getReportType()) ||
                fromFix) {
            // Without group indexes the report builds its own iterator; with indexes,
            // GroupGIterator computes the groups instead.
            if (groupIndex == null) {
                groupIndex = new int[0];
                this.sumGroupReport(gReport);
            } else {
                this.sumGroupReport1Total(gReport, groupIndex);
            }
        } else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(
                this.getReportType())) {
            //隐藏真正的数据源
            ReportTools.regHiddenHyperlinkBeforGenerate(gReport);

            // The two-way grouped type ignores any group indexes and always uses the report's own
            // iterator, after its hyperlinks have been registered.
            this.sumGroupReport(gReport);
        }
    }

    /**
     * sumGroupReport
     *
     * @param inputReport Report
     * @throws Exception
     */
    protected void sumGroupReport(GroupReport inputReport) throws Exception {
        //@remark 初始化会比较耗费时间,记录.
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }

        //设置为false,否则无法输出页码了
        inputReport.getGroupReportAttr().setHideDetail(false);

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("sumGroupReport():开始generateReportPageIterator");
            Log.logger.debug(txt1.toString());
        }

        if (isCancel()) {
            return;
        }

        try {

            ReportTools.regNameSpace(inputReport);

            // When generation fails, the iterator keeps the value it had before, which is normally
            // null, so the report yields no pages.
            this.reportPageIterator = inputReport.generateReportPageIterator();

        } catch (Exception ex) {
            Log.logger.error("报表对象运算出错", ex);
            // A NullPointerException is only logged and swallowed, while any other failure
            // propagates to the caller.
            if (!(ex instanceof NullPointerException)) {
                throw ex;
            }
        }

        //调试-------------------------------------------------------
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(ReportTools.getLoggingTime("sumGroupReport中,对GroupIterator的初始化完成.",
                    begin));
            Log.logger.debug(txt1.toString());
        }

        // A cancel that arrived during generation releases the iterator that was just built.
        if (isCancel()) {
            //通知停止线程释放资源
            this.releasePageIterator();
        }
    }

    /**
     *
     * @param inputReport Report
     * @param groupIndex int[]
     * @throws Exception
     */
    protected void sumGroupReport1Total(GroupReport inputReport,
                                        int[] groupIndex) throws Exception {
        try {
            if (Log.isDebugEnabled()) {
                Log.logger.debug("GroupGIterator");
            }

            this.reportPageIterator = new GroupGIterator(inputReport,
                    groupIndex);

            if (isCancel()) {
                return;
            }

            // hasNext is called only so that computation errors surface inside this try block; its
            // result is discarded.
            this.reportPageIterator.hasNext(); //运算异常
        } catch (Exception e) {
            Log.logger.error("分组汇总错误,取服务端最原始的设置", e);

            // On failure, the backup's settings are cloned onto the input report and a new
            // GroupGIterator is built; an error from this second construction is not caught and
            // propagates to the caller.
            if (this.bakupReport != null && this.report != null) {
                ReportSettings reportSetting = this.bakupReport.
                        getReportSettings();

                if (reportSetting != null) {
                    if (inputReport != null) {
                        ReportSettings reportSetingsClone = (ReportSettings)
                                reportSetting.clone();
                        inputReport.setReportSettings(reportSetingsClone);
                    }
                }
            }

            this.reportPageIterator = new GroupGIterator(inputReport,
                    groupIndex);
        }
    }

    /**
     * @param byteReport  Object
     * @param sysUserBean SysUserBean
     * @param isQuery     boolean
     * @param pageIndex   int
     * @return TableData
     * @throws Exception
     */
    public TableData getPageTableData(Object byteReport,
                                      SysUserBean sysUserBean, boolean isQuery,
                                      int pageIndex) throws Exception {
        // The simple detail service is built once and reused for later page requests; isQuery
        // forces the client bytes to be parsed again and a new service to be built.
        if (this.simpleDetailService == null || isQuery) {
            this.report = ReportTools.getClientReport(byteReport);

            this.setReportInformation();

            this.simpleDetailService = new SimpleDetailService(this.report);
        }

        //tableData
        this.pageTableData = this.simpleDetailService.simpleDetailQuery(
                pageIndex);

        return this.pageTableData;
    }

    /**
     * @param byteReport object
     * @param sysUserBean SysUserBean
     * @param beforeIndex int
     * @param rowIndex int
     * @return TableData
     * @throws Exception
     */
    public TableData getTableData(Object byteReport, SysUserBean sysUserBean,
                                  int beforeIndex, int rowIndex) throws Exception {
        // Replaces the held report with the client copy; beforeIndex and rowIndex are passed to
        // the exporter unchanged.
        this.report = ReportTools.getClientReport(byteReport);

        FZEmbeddedTableDataExporter fZEmbeddedTableDataExporter = new
                FZEmbeddedTableDataExporter(this.report);

        //获得TableData
        return fZEmbeddedTableDataExporter.
                getFZEmbeddedTableData(beforeIndex, rowIndex);
    }

    public String getReportType() {
        // Derived from the current report on every call, so the result changes whenever report is
        // replaced, for example by the dummy copy.
        return ReportTools.getReportType(this.report);
    }

    /**
     * 当reportPageIterator.hasNext返回真时业务方法,减轻getReportPage的负担.
     * @param pageIndex                     int
     * @param previewByDummyReportSettings  boolean
     * @return IndexAndReportPage
     */
    protected IndexAndReportPage getIndexAndReportPage(int pageIndex,
            boolean previewByDummyReportSettings) throws Exception {
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getIndexAndReportPage(index=").append(pageIndex).
                    append(")开始");
            Log.logger.debug(txt1.toString());
        }

        // A null iterator starts a full computation on the calling thread, and not in fixed-print
        // mode.
        if (this.reportPageIterator == null) {
            //需要报表运行-此时可能需要等待
            this.initPageIterator(previewByDummyReportSettings, false);
        }

        // Pages are pulled one at a time until reportPageSize exceeds pageIndex, and only the last
        // one is stored. Example: with reportPageSize 2 and pageIndex 4, three pages are pulled
        // and only page 4 is kept, so pages 2 and 3 can no longer be fetched from this iterator.
        // When pageIndex is already below reportPageSize, the loop does not run and the pair
        // stored earlier is returned as it is.
        while (pageIndex >= this.reportPageSize) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer(
                        "getIndexAndReportPage():this.reportPageIterator.hasNext()开始:pageIndex=");
                txt1.append(pageIndex);
                Log.logger.debug(txt1.toString());
            }

            if (isCancel()) {
                //通知停止线程释放资源
                this.releasePageIterator();

                break;
            }
            if (this.reportPageIterator != null &&
                    this.reportPageIterator.hasNext()) {

                this.indexAndReportPage = new IndexAndReportPage(pageIndex,
                        (ReportPage) this.reportPageIterator.next());
                this.reportPageSize++;
            } else {
                //重置为最后一页
                pageIndex = this.reportPageSize - 1;
                this.indexAndReportPage = new IndexAndReportPage(pageIndex, null);
                break;
            }

        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getIndexAndReportPage(index=").append(pageIndex).append(
                    ")结束. ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));
        }

        if (isCancel()) {
            //通知停止线程释放资源
            this.releasePageIterator();
        }

        return this.indexAndReportPage;
    }

    /**
     * 通过索引获取页
     * @param byteReport object
     * @param sysUserBean SysUserBean
     * @param pageIndex int
     * @param isFirst boolean
     * @param previewByDummyReportSettings boolean
     * @throws Exception
     * @return Object
     */
    public Object getReportPage(Object byteReport, SysUserBean sysUserBean,
                                int pageIndex, boolean isFirst,
                                boolean previewByDummyReportSettings) throws
            Exception {
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
            StringBuffer txt1 = new StringBuffer();
            txt1.append("服务端请求第").append(pageIndex).append("页");
            Log.logger.debug(txt1.toString());
        }

        byte[] byteArrays = null;
        try {
            // isFirst or an empty report field re-reads the client bytes and drops the iterator,
            // which makes getIndexAndReportPage compute the report again; later calls keep paging
            // through the existing iterator.
            if (isFirst || this.report == null) { //用于分页,排除每次都刷新report的问题
                this.reportPageIterator = null;
                this.report = ReportTools.getClientReport(byteReport);
            }

            indexAndReportPage = this.getIndexAndReportPage(pageIndex,
                    previewByDummyReportSettings);
            // A missing pair or a null page means the requested index lies beyond the end, and the
            // caller gets null instead of bytes.
            if (indexAndReportPage == null) {
                if (isCancel()) {
                    //通知停止线程释放资源
                    this.releasePageIterator();
                }
                return null;
            }

            ReportPage reportPage = indexAndReportPage.getReportPage();

            if (reportPage == null) {
                return null;
            }

            byteArrays = IoUtil.writeObjectToByteArray(reportPage);
        } catch (Exception e) {
            throw e;
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getReportPage(index=").append(pageIndex).append(")结束 ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));
        }

        if (isCancel()) {
            //通知停止线程释放资源
            this.releasePageIterator();
        }

        return byteArrays;
    }

    /**
     * 返回用户自定义的函数类.
     * @return NameSpace
     */
    private NameSpace createNameSpace() {
        // Each call makes a new namespace, so every report gets its own instance.
        FunctionNameSpaceServer nameSpace = new FunctionNameSpaceServer();

        return nameSpace;
    }

    /**
     * 在服务端更新报表的查询sql语句
     * @param inputReport Report
     * @throws Exception
     */
    public void updateReprotQuerySql(Report inputReport) throws Exception {
        if (inputReport == null) {
            return;
        }

        // Query parsing runs with the inherited user bean and writes into the shared
        // runtimeSqlBean.
        ReportQueryOP reportQueryOP = new ReportQueryOP();
        reportQueryOP.setSysUserBean(this.sysUserBean);

        // A grouped report is parsed once. Any other report is parsed once for each DBTableData it
        // holds, and each pass parses the whole report into the same holder. A report with two
        // database table data is parsed twice; one with none is never parsed.
        if (inputReport instanceof GroupReport) {
            reportQueryOP.parseReportSql(inputReport, runtimeSqlBean);
        } else {
            Iterator tableDataNameIterator = inputReport.
                    getTableDataNameIterator();

            while (tableDataNameIterator.hasNext()) {
                String tableDataName = (String) tableDataNameIterator.next();
                TableData tableData = inputReport.getTableData(tableDataName);

                if (tableData instanceof DBTableData) {
                    reportQueryOP.parseReportSql(inputReport, runtimeSqlBean);
                }
            }
        }
    }

    /**
     *读取服务端的报表对象
     *
     * @return Report
     */
    protected Report getReport() throws Exception {
        Report loadReport = null;
        File file = null;

        try {
            // reportId must already be set, as loadServerReport does, because the file is resolved
            // from it.
            file = ReportTools.getSeverCptFilePath(reportId);

            if (Log.isDebugEnabled()) {
                StringBuffer message = new StringBuffer();
                message.append("getReport()").append("filePath: ").append(file.
                        getAbsolutePath());
                Log.logger.debug(message.toString());
            }

            //如果文件不存在，则抛出异常
            if (!file.exists()) {
                throw new Exception("服务器端的报表文件不存在.文件名为(" + reportId +
                        "." + "cpt" + ").");
            }

            loadReport = ReportTools.readReportByPath(file);

            // The loaded copy is switched to server-side table data; loadServerReport switches the
            // copies it serializes back to client-side table data.
            ReportTools.converToRunInServerTableDataForGroupReport(loadReport);

            return loadReport;
        } catch (Exception e) {
            // If resolving the path itself fails, file is still null and the log shows path=null.
            Log.logger.error("读取报表的时候出错,path=" + file, e);
            throw e;
        }
    }

    /**
     * @return Integer
     */
    protected Integer getTotalPage() throws Exception {
        Integer totalPage = null;

        // The simple detail service is created on demand from the current report.
        if (null == simpleDetailService) {
            simpleDetailService = new SimpleDetailService(this.report);
        }

        // A total of -1 from the service means unknown. In that case a grouped report's group
        // columns, counts and pages decide the total; otherwise, or if that lookup gives null, the
        // result falls back to -1.
        if (simpleDetailService.getTotalPageSize().intValue() != -1) {
            totalPage = simpleDetailService.getTotalPageSize();
        } else {
            if (null != reportPageIterator) {
            }

            if (this.report instanceof GroupReport) {
                int[] inner = ((GroupReport) this.report).getGroupColumnIndexs();

                int[] innerPageCount = ((GroupReport) this.report).getGroupCounts();
                int[] innerPage = ((GroupReport) this.report).getGroupPages();

                totalPage = simpleDetailService.getTotalPageSize(inner,
                        innerPageCount, innerPage);
            }
        }

        if (null == totalPage) {
            totalPage = new Integer(-1);
        }

        return totalPage;
    }

    /**
     *     hasPre 判断是否有上一页
     *     hasNext 判断是否有下一页
     *     totalPageCount 取总页数
     * @param sysUserBean SysUserBean
     * @param index int
     * @return PaginationBean
     * @throws Exception
     */
    public PaginationBean getPaginationBean(SysUserBean sysUserBean, int index) throws
            Exception {
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }

        PaginationBean paginationBean = new PaginationBean();

        String reportType = getReportType();
        Integer totalPage = this.getTotalPage();
        boolean hasPre = false;
        boolean hasNext = false;

        if (isCancel()) {
            //通知停止线程释放资源
            this.releasePageIterator();
            return paginationBean;
        }

        // The simple detail type asks its service. The empty and two-way grouped types derive
        // navigation from the pages already pulled. Any other type, fixed print included, reports
        // neither a previous nor a next page.
        if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(
                reportType)) {
            hasPre = simpleDetailService.hasPre(index);
            hasNext = simpleDetailService.hasNext(index);
        } else if ("EMPTY_REPORT".equalsIgnoreCase(
                reportType) ||
                "GROUP_REPORT_BOTH".equalsIgnoreCase(
                        reportType)) {

            // Example: with 3 pages pulled (reportPageSize 3) and index 2, hasPre is true and
            // hasNext is true only if the total exceeds 3. With index 1, hasNext is true because
            // page 2 is already known. An unknown total of -1 makes hasNext false on the last
            // pulled page.
            if (index > 0 && index <= this.reportPageSize) {
                hasPre = true;
            }

            if (index == this.reportPageSize - 1) {
                hasNext = this.reportPageIterator == null ? false
                        : (totalPage == null ? false : index + 1 < totalPage.intValue());
            } else if (index < this.reportPageSize - 1) {
                hasNext = true;
            }

        }

        paginationBean.setHasPrevious(hasPre);
        paginationBean.setHasNext(hasNext);
        if (totalPage == null) {
            paginationBean.setTotalPageCount( -1);
        } else {
            paginationBean.setTotalPageCount(totalPage.intValue());
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(ReportTools.getLoggingTime(
                    "判断是否有下一页结束,共" + paginationBean.getTotalPageCount(),
                    begin));
            Log.logger.debug(txt1.toString());
        }

        if (isCancel()) {
            //通知停止线程释放资源
            this.releasePageIterator();
        }

        return paginationBean;
    }

    /**
     * @param sysUserBean SysUserBean
     * @throws Exception
     * @return Object
     */
    public RuntimeSqlBean getServerReportSql(SysUserBean sysUserBean) throws
            Exception {
        // The holder is rebuilt only when none exists, as after clearReportPages; the rebuilt one
        // carries only the grouped report's defined query, not parsed runtime SQL. Otherwise the
        // holder filled by the last setReportInformation run is returned.
        if (this.runtimeSqlBean == null) {
            this.runtimeSqlBean = new RuntimeSqlBean();

            if (this.report != null) {
                if (this.report instanceof GroupReport) {
                    GroupReport groupReport = (GroupReport) this.report;
                    TableData tableData = groupReport.getTableData();
                    if (tableData instanceof ITableData) {
                        ITableData td = (ITableData) tableData;
                        String defSQL = td.getQuery();

                        this.runtimeSqlBean.setDefineSQL(defSQL);
                    }
                }
            }
        }

        return this.runtimeSqlBean;
    }

    /**
     * @see com.milatec.pf.reportcy.report.bs.ReportService#execute(SysUserBean, byte[], boolean)
     */
    public Object execute(SysUserBean sysUserBean, byte[] reportBytes,
                          boolean hasTotalPage) throws Exception {
        //初始化报表对象
        this.releaseServerData(sysUserBean);
        this.setCancel(false);
        // Everything held is released first; then cancel is cleared and state 1 is set before the
        // thread starts, so anyone polling sees a run in progress at once.
        this.setReportExecuteState(1);

        boolean previewByDummyReportSettings = true;
        boolean fromFix = false;


        // The session's year setting is handed to the thread, which sets it on its own session
        // context before computing.
        String setYear = SessionUtil.getUserInfoContext().getSetYear();
        Thread thread1 = new ReportExecuteThread(setYear, reportBytes, this);
        thread1.start();
        // Returns at once; the thread replaces the report from reportBytes and computes it as
        // fixed print, and results are read later through the page methods.
        return null;
    }

    /**
     * 释放entity
     * @see com.milatec.pf.reportcy.report.bs.ReportService#releaseTableData(
     * SysUserBean)
     */
    public boolean releaseTableData(SysUserBean sysUserBean) {
        return false;
    }

    /**
     * @see com.milatec.pf.reportcy.report.bs.ReportService#getResultByteByIndexs(
     * SysUserBean, int[], boolean)
     */
    public Object[] getResultByteByIndexs(SysUserBean sysUserBean,
                                          int[] indexScope,
                                          boolean converToReport) throws Exception {
        // A null index array gives null; otherwise there is one entry per requested index, in the
        // same order.
        if (indexScope == null) {
            return null;
        }

        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
        }

        List result = new ArrayList(indexScope.length);
        byte[] byteArrays = null;
        ReportPage onePage = null;
        Report report = null;

        if (isCancel()) {
            return null;
        }

        try {
            for (int i = 0; i < indexScope.length; i++) {
                // Each index goes through getPageReport, which serves cached pages from the temp
                // files and computes the rest.
                onePage = this.getPageReport(indexScope[i]);

                byteArrays = null;
                // With converToReport, a missing page becomes a null entry and an existing page is
                // turned into a standalone report; without it, the page, null included, goes
                // straight to the serializer. References are dropped after each step so only one
                // page at a time stays reachable.
                if (converToReport) {
                    if (onePage == null) {
                        byteArrays = null;
                    } else {
                        report = ReportPageUtil.createReportFromReportPage(
                                onePage);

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
            txt1.append("getResultByteByIndexs(index=").append(StringEx.asList(
                    indexScope)).append(")结束 ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));
        }

        if (isCancel()) {
            //通知停止线程释放资源
            this.releasePageIterator();
        }

        Object[] objArray = new Object[result.size()];
        result.toArray(objArray);

        result = null;

        return objArray;
    }

    /**
     * @param index int
     * @return ReportPage
     * @throws ReportPrintException
     */
    private ReportPage getPageReport(int index) throws ReportPrintException {
        ReportPage reportPage = null;
        long begin = 0;

        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }

        try {
            if (isCancel()) {
                return null;
            }

            // The temp file set exists only once initPageIterator has run; before that, no page
            // can be served.
            if (this.batchTempFile == null) {
                return null;
            }

            //已缓存的页数
            int pageLength = this.batchTempFile.getFileCount();

            // A negative index is clamped to 0, so it returns the first page.
            if (index < 0) {
                index = 0;
            }

            int pageIndex = index;
            // An index at or past the cache size is computed forward from the first uncached page,
            // and every page on the way is saved, so the cache stays a gap-free prefix of the
            // report. Example: with 2 cached pages and index 4, pages 2, 3 and 4 are computed and
            // saved, and page 4 is returned. If the report ends first, the loop stops and null is
            // returned. This relies on reportPageSize matching the cached count.
            if (index >= pageLength) {
                //从已缓存的页数开始逐页计算到index
                for (int i = pageLength; i <= index; i++) {
                    ReportPage tmpReportPage = this.
                            getReportPageFromIterator(i);
                    if (tmpReportPage == null) {
                        break;
                    }

                    //按当前文件数保存该页
                    pageIndex = this.batchTempFile.getFileCount();
                    this.batchTempFile.save(pageIndex, tmpReportPage);

                    if (isCancel()) {
                        break;
                    }

                    if (i == index) {
                        reportPage = tmpReportPage;
                    } else {
                        tmpReportPage = null;
                    }
                }
            } else {
                // A cached page is read back from the temp file by its index.
                reportPage = (ReportPage) this.batchTempFile.read(index);
            }

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("getPageReport(index=").append(index).append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
            }

            return reportPage;
        } catch (Exception ex) {
            Log.logger.error("", ex);
            // A failure during a cancel counts as an aborted run and gives null; any other failure
            // is wrapped in ReportPrintException.
            if (isCancel()) {
                return null;
            } else {
                throw new ReportPrintException(ex);
            }
        }
    }

    /**
     * @param index int
     * @throws ReportPrintException
     * @return ReportPage
     */
    private ReportPage getReportPageFromIterator(int index) throws
            ReportPrintException {
        IndexAndReportPage indexAndReportPage = null;
        ReportPage reportPage = null;

        try {
            // Uses the one-argument lookup, which never starts a computation, so the iterator must
            // already exist.
            indexAndReportPage = this.getIndexAndReportPage(index);
            if (indexAndReportPage == null) {
                //通知停止线程释放资源
                if (isCancel()) {
                    this.releasePageIterator();
                }

                return null;
            }

            reportPage = indexAndReportPage.getReportPage();
            if (reportPage != null) {
                return reportPage;
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new ReportPrintException(e);
        }
    }

    /**
     * 当reportPageIterator.hasNext返回真时业务方法,减轻getReportPage的负担.
     * @param pageIndex                     int
     * @return IndexAndReportPage
     */
    protected IndexAndReportPage getIndexAndReportPage(int pageIndex) throws Exception {
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getIndexAndReportPage(index=").append(pageIndex).
                    append(")开始");
            Log.logger.debug(txt1.toString());
        }

        // Unlike the two-argument variant, the result is local: a request for an index below
        // reportPageSize returns null rather than the last stored pair, and the shared field is
        // left untouched.
        IndexAndReportPage indexAndReportPage = null;
        while (pageIndex >= this.reportPageSize) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer(
                        "getIndexAndReportPage():this.reportPageIterator.hasNext()开始:pageIndex=");
                txt1.append(pageIndex);
                Log.logger.debug(txt1.toString());
            }

            if (isCancel()) {
                //通知停止线程释放资源
                this.releasePageIterator();
                break;
            }
            if (this.reportPageIterator != null &&
                    this.reportPageIterator.hasNext()) {
                indexAndReportPage = new IndexAndReportPage(pageIndex,
                        (ReportPage) this.reportPageIterator.next());
                this.reportPageSize++;
            } else {
                //重置为最后一页
                pageIndex = this.reportPageSize - 1;
                indexAndReportPage = new IndexAndReportPage(pageIndex, null);
                break;
            }

        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getIndexAndReportPage(index=").append(pageIndex).append(
                    ")结束. ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));
        }

        if (isCancel()) {
            //通知停止线程释放资源
            this.releasePageIterator();
        }

        return indexAndReportPage;
    }

    /**
     * 重写释放
     *
     * FixPrint:
     * 1、服务端的变形表需要释放
     */
    public void release() {
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }

        this.clearReportPages();

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(ReportTools.getLoggingTime(
                    "release.clearReportPages",
                    begin));
            Log.logger.debug(txt1.toString());
        }

        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        } else {
            begin = 0;
        }
        ReportTools.printSystemMemory();

        //关闭服务器端数据源
        if (this.report != null) {
            if (report instanceof GroupReport) {
                GroupReport gr = (GroupReport) report;
                ReportTools.closeTableData(gr.getTableData());
            }
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(ReportTools.getLoggingTime(
                    "release.ReportTools.printSystemMemory()",
                    begin));
            Log.logger.debug(txt1.toString());
        }
    }

    /**
     * Shared cancel flag; the shown code reads and writes it only through the synchronized
     * isCancel and setCancel, so background threads see each change.
     */
    protected boolean isCancel = false;

    /**
     * @param sysUserBean SysUserBean
     * @return boolean
     */
    public boolean releaseServerData(SysUserBean sysUserBean)
    {
        long begin = 0;
        if (Log.isDebugEnabled())
        {
            begin = System.currentTimeMillis();
        }

        //通知提前结束
        setCancel(true);

        // The flag is set before release so a background computation that checks it stops and
        // frees its own iterator; the flag stays set until the next run clears it.
        this.release();

        if (Log.isDebugEnabled())
        {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(ReportTools.getLoggingTime("releaseServerData",
                    begin));
            Log.logger.debug(txt1.toString());
        }

        return true;
    }

    /**
     * 清除服务端的page
     */
    public synchronized void clearReportPages() {
        // The iterator is released first so its worker threads are told to stop before the reports
        // and data they read are cleared.
        this.releasePageIterator();

        // 简单明细查询服务releaseServerData
        if (simpleDetailService != null) {
            simpleDetailService.release();
            simpleDetailService = null;
        }

        // Both report copies are emptied of table data and cell elements before they are dropped.
        if (report != null) {
            report.clearAllTableData();
            report.removeAllCellElements();
            report = null;
        }

        if (bakupReport != null) {
            bakupReport.clearAllTableData();
            bakupReport.removeAllCellElements();

            bakupReport = null;
        }

        this.indexAndReportPage = null;
        this.runtimeSqlBean = null;

        // Releasing the temp file set discards every cached page, so a later getPageReport returns
        // null until initPageIterator runs again.
        if (this.batchTempFile != null) {
            this.batchTempFile.release();
            this.batchTempFile = null;
        }

        this.releasePageIterator();
    }

    /**
     * 释放页迭代器对象
     */
    private void releasePageIterator() {
        if (reportPageIterator != null) {
            // A GroupIterator is told to stop its thread and is released, and the current page
            // table data is closed; a GroupGIterator is only released; any other iterator type is
            // only logged. The iterator field itself is not cleared here.
            if (reportPageIterator instanceof GroupIterator) {
                GroupIterator groupIterator = (GroupIterator) reportPageIterator;

                groupIterator.setStopThread(true);

                groupIterator.release();

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("对 GroupIterator 进行release()");
                    Log.logger.debug(txt1.toString());
                }

                ReportTools.closeTableData(this.pageTableData);
            } else if (reportPageIterator instanceof GroupGIterator) {
                ( (GroupGIterator) reportPageIterator).release();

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
        } else if (report != null) {
            // With no iterator, a grouped report's table data is closed directly so its source
            // does not stay open.
            if (this.report instanceof GroupReport) {
                GroupReport gr = (GroupReport) report;
                TableData tableData = gr.getTableData();
                ReportTools.closeTableData(tableData);//必须关闭!!!

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append(
                            "pageIterator ==null了,关闭数据源. tableData==null").append(tableData ==
                            null);
                    Log.logger.debug(txt1.toString());
                }

            }else {
               if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("pageIterator ==null 了" +
                            ((Object) this.report).getClass().getName());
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

    /**
     * isOverMaxOnlineUsers
     *
     * @return boolean
     */
    public boolean isOverMaxOnlineUsers() {
        return false;
    }

    /**
     * 是否结束线程
     * @return boolean
     */
    public synchronized boolean isCancel() {
        return isCancel;
    }

    /**
     * 释放流程
     * @param isCancel boolean
     */
    public synchronized void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    protected int resultCount = -1;

    /**
     * @see com.milatec.pf.reportcy.report.bs.ReportService#executeReportTotalPage(SysUserBean)
     */
    public Object executeReportTotalPage(SysUserBean sysUserBean) throws Exception {
        // Runs getTotalPage on a background thread with the caller's year setting and returns null
        // at once; errors are recorded in the execution state rather than thrown.
        String setYear = SessionUtil.getUserInfoContext().getSetYear();
        Thread thread1 = new ReportExecuteTotalPageThread(this, setYear);
        thread1.start();
        return null;
    }

    /**
     * @param object Object
     * @return byte[]
     * @throws IOException
     * @throws ClassNotFoundException
     */
    protected byte[] writeObjectToByteArray(Object object) throws IOException,
            ClassNotFoundException {
        byte[] byteArrays = null;
        // Serialization goes through the converter from getConverAble, which is created on first
        // use.
        byteArrays = this.getConverAble().writeObjectToByteArray(object);

        return byteArrays;
    }

    /**
     * @see com.milatec.pf.reportcy.report.bs.ReportService#getConverAble()
     */
    public IConverByteArrayAble getConverAble()
    {
        // A Serialization converter is created the first time and reused on later calls.
        if (this.converAble == null)
        {
          this.converAble = new Serialization();
        }
        return this.converAble;
    }
    
    /**
     * @see com.milatec.pf.reportcy.report.bs.ReportService#execute(SysUserBean, Report, boolean)
     */
    public Object execute(SysUserBean sysUserBean, Report report, boolean hasTotalPage) throws Exception {
      
      return null;
    }
}
