/*
 * Runs a report template on a server for client-side preview and printing, and pulls the rendered
 * pages back one index at a time. executePrintReport serializes the report and passes it to the
 * superclass with the session user bean. It also replaces the page caches and rewires the
 * column-header listener. getReportPage then serves pages from two BatchTempFile caches, one raw
 * and one with locally cached styles applied, and fetches any missing pages from the server in
 * order. The first page and the total page count are each obtained by polling a ReportExecuteTime
 * until the server signals readiness, a timeout, or a cancel. executePrintReport must run before
 * pages are requested, because it creates the caches and records the ReportSettings that
 * isRowFirstPrint reads.
 */
package com.milatec.pf.reportcy.report.op.print;

import com.milatec.pf.reportcy.common.GenerateRangIterator;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.gui.listener.GridColumnChangeListenerMouseHandler;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetReportAttrAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PrinterHelper;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.stylecache.StyleCacheByReport;
import com.milatec.pf.reportcy.report.utils.ReportExecuteTime;
import com.fr.cell.GridColumn;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;

import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.print.PrintService;

/**
 * Print service for a grouped client report; most server calls delegate to the superclass and pass
 * the user bean returned by getSysUserBean.
 */
public class ClientGroupReport_6_PrintService extends AbstractReportPrintOperation
        implements IClientReportPrintAble {

    /** 是否已取消 */
    protected boolean cancel = false;
    /** 页码 */
    private int index = -1;

    /** 分批缓存 页面对象 */
    public BatchTempFile batchCatchFile;
    /** 分批缓存已经执行加入样式对象 后 页面对象 */
    private BatchTempFile batchCatchFileAddedStyle;
    /** 样式*/
    private IStyleCacheAble styleCache;
    /** 每类型的行数 */
    private Map eachTypeRowLocalCount = new HashMap();

    /** 是否执行过 */
    private boolean isExecuted = false;
    /** 总页数 */
    private Integer totalPage = null;

    /**
     * Taken from the report in executePrintReport; isRowFirstPrint reads its orientation whenever
     * cached styles are filled into a page.
     */
    private ReportSettings reportSettings = null;

    /** 已注册到列头的监听器 */
    private GridColumnChangeListenerMouseHandler gridColumnListener = null;

    /**
     * 提供一些报表的运行时需要的一些信息。所有其他操作都通过这些信息进行
     */
    protected IGetReportAttrAble getReportAttrAble;

    /**
     * Default used by getReportPage(int): true serves pages from the style-applied cache, false
     * from the raw cache.
     */
    public boolean isUserStyle = true;

    /**
     * 根据报表的模板生成对应报表
     * @param report Report
     * @param hasTotalPage boolean
     * @return Object
     * @throws Exception
     */
    public Object executePrintReport(Report report,
                                     boolean hasTotalPage) throws Exception {

        // Clears a cancel left by an earlier releaseServerData or releaseTableData, otherwise
        // getReportPage would keep returning null for the new run.
        cancel = false;
        Object result = null;
        reportSettings = report.getReportSettings();
        // The column listener is only wired when a UI component has been injected through
        // setReportComponentUi.
        if (this.reportComponentUi != null) {
            GridColumn gridColumn2 = this.reportComponentUi.getReportPane().
                    getGridColumn();
            // Removes the listener from the previous run so that repeated executions do not stack
            // several handlers on the same column header.
            if (this.gridColumnListener != null) {
                gridColumn2.removeMouseListener(this.gridColumnListener);
            }
            GridColumnChangeListenerMouseHandler columnListener = new
                    GridColumnChangeListenerMouseHandler(gridColumn2);
            // The handler receives this service, so mouse actions on the column header can call
            // back into it.
            columnListener.setReportPrintAble(this);
            gridColumn2.addMouseListener(columnListener);
            this.gridColumnListener = columnListener;
        }

        // Per-type row counts accumulate across pages while styles are filled, so they must
        // restart at empty for each new run.
        if (this.eachTypeRowLocalCount != null) {
            eachTypeRowLocalCount.clear();
        }
        // Both branches call reExecutePrintReport, so every call rebuilds the caches and reruns
        // the report on the server.
        if (isExecuted) {
            result = this.reExecutePrintReport(report, hasTotalPage);
        }
        else {
            result = this.reExecutePrintReport(report, hasTotalPage);
        }

        return result;
    }


    public void setIsUserStyle(boolean isUserStyle) {
        this.isUserStyle = isUserStyle;
    }


    /**
     * Discards previous page caches, creates fresh ones, then submits the serialized report to the
     * server.
     */
    private Object reExecutePrintReport(Report report,
                                        boolean hasTotalPage) throws Exception {
        // hasTotalPage picks the pagination path in getTotalPage and getPaginationBean and also
        // sets the polling interval.
        this.hasTotalPage = hasTotalPage;
        // A failed release is only logged, so a stale cache file cannot block the new run.
        if (this.batchCatchFile != null) {
            try {
                this.batchCatchFile.release();
            }
            catch (Exception ex) {
                Log.logger.error("", ex);
            }
            this.batchCatchFile = null;
        }

        if (this.batchCatchFileAddedStyle != null) {
            try {
                this.batchCatchFileAddedStyle.release();
            }
            catch (Exception ex) {
                Log.logger.error("", ex);
            }
            this.batchCatchFileAddedStyle = null;
        }

        // Both caches are keyed by the report id; the "_style" suffix keeps the styled page files
        // apart from the raw ones.
        if ( (this.batchCatchFile == null)) {
            this.batchCatchFile = new BatchTempFile(this.getReportId());
            this.batchCatchFile.setUseThread(true);
        }
        if ( (this.batchCatchFileAddedStyle == null)) {
            this.batchCatchFileAddedStyle = new BatchTempFile(this.getReportId() +
                    "_style");
            this.batchCatchFileAddedStyle.setUseThread(true);
        }
        // The superclass takes the report as a byte array, so it is serialized with the same
        // converter that later deserializes the pages.
        byte[] reportBytes = this.getConverAble().writeObjectToByteArray(report);
        super.setReportService(reportService);
        Object result = super.executePrintReport(super.getSysUserBean(),
                reportBytes,  hasTotalPage);
        // Stays true until releaseServerData or releaseTableData resets it.
        isExecuted = true;


        return result;
    }

    /**
     * @inheritDoc
     */
    public int getCurrentPageIndex() throws ReportPrintException {
        return super.getCurrentPageIndex(super.getSysUserBean());
    }

    /**
     * Gets the page bytes through getPrintReportPageByte, so page 0 waits for the server run.
     * Converter errors are wrapped in ReportPrintException, and any object that is not a
     * ReportPage yields null.
     */
    private ReportPage getReportPageFromRemote(int index) throws
            ReportPrintException {

        byte[] byteArray = this.getPrintReportPageByte(index);

        Object object = null;
        try {
            object = this.getConverAble().readObjectFromByteArray(byteArray);
            // Drops the byte array reference right after decoding, so the raw bytes do not stay
            // reachable alongside the page.
            byteArray = null;
        }
        catch (Exception ex) {
            throw new ReportPrintException(ex);
        }

        if (object instanceof ReportPage) {
            return (ReportPage) object;
        }

        return null;
    }

    /**
     * Uses the isUserStyle flag to choose between the styled and the raw cache.
     */
    public ReportPage getReportPage(int index) throws ReportPrintException {
        return getReportPage(index, isUserStyle);
    }

    public ReportPage getReportPageWithCacheStyle(int index) throws
            ReportPrintException {
        return getReportPage(index, true);
    }

    /**
     * Returns null once cancelled; other failures are logged and rethrown as ReportPrintException.
     * The requested index is recorded in the index field first.
     */
    public ReportPage getReportPage(int index,
                                    boolean loadCacheStyle) throws
            ReportPrintException {
        if (this.cancel) {
            return null;
        }
        this.index = index;
        ReportPage reportPage = null;
        try {
            reportPage = getPageReport(index, loadCacheStyle);
        }
        catch (Exception ex) {
            Log.logger.error("", ex);
            throw new ReportPrintException(ex);
        }
        return reportPage;
    }

    /**
     * 取得报表页 此为服务器异步线程 提供页面的接口
     * @param index int
     * @return byte[]
     * @throws ReportPrintException
     */
    public byte[] getPrintReportPageByte(int index) throws
            ReportPrintException {
        this.index = index;

        // Only page 0 waits for the server execution; higher indices are fetched directly on the
        // assumption that the run has already produced output.
        if (index == 0) {

            try {
                // Ten-minute timeout (10 * 60 * 1000 = 600000 ms); the sleep between polls comes
                // from createSleepTime, based on hasTotalPage.
                ReportExecuteTime reportExecuteTime = new ReportExecuteTime(
                        this.sysUserBean, this.getReportPrintService());
                reportExecuteTime.start();
                reportExecuteTime.setConnectTimeout(10 * 60 * 1000);
                long sleepTime = ReportExecuteTime.
                        createSleepTime(this.hasTotalPage);

                // Checks run in this order on each pass: a timeout releases server data and
                // informs the user; a cancel reported by the timer returns null; a ready page
                // breaks out to fetch it; a local cancel returns null; otherwise the loop sleeps
                // and polls again.
                while (true) {
                    if (reportExecuteTime.isTimeout()) {
                        /********
                         * 终止接口操作
                         */
                        this.releaseServerData();
                        MessageBox.showMessageDialog("查询超时.已取消.");
                        return null;
                    }

                    else if (reportExecuteTime.isCancel()) {
                        return null;
                    }

                    else if (reportExecuteTime.isCancel()) {
                        this.releaseServerData();
                        return null;
                    }

                    else if (reportExecuteTime.isGetPage()) {
                        break;
                    }
                    /*********************
                     * 用户手动取消查询
                     */
                    else if (isCancel()) {
                        return null;
                    }
                    try {
                        // An interrupted sleep is only logged, and polling continues.
                        Thread.sleep(sleepTime);
                    }
                    catch (Exception ex) {
                        Log.logger.error("", ex);
                    }
                    if (Log.isDebugEnabled()) {
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("");
                        Log.logger.debug(txt1.toString());
                    }
                }

            }
            catch (Exception ex) {
                Log.logger.error("", ex);
                throw new ReportPrintException(ex);
            }
        }

        // Reached after the page-0 wait, or directly for any other index.
        return super.getPrintReportPageByte(super.getSysUserBean(),
                                            index);
    }

    /**
     * 取得报表页 此为服务器异步线程 提供页面的接口(返回指定序列的页面的一系列字节流)
     * @param indexScope int[]
     * @return byte[]
     * @throws ReportPrintException
     */
    public byte[] getPrintReportPageByte(int[] indexScope) throws
            ReportPrintException {

        // Fetches several pages in one call; the indices are passed through unchanged.
        return super.getPrintReportPageByteByIndexs(super.getSysUserBean(),
                                                    indexScope);
    }

    /**
     * @inheritDoc
     */
    public ReportStateAndErrorBean getReportExecuteState() throws
            Exception {
        return super.getReportExecuteState(super.getSysUserBean());
    }

    /**
     * @inheritDoc
     */
    public int getTotalPage() throws ReportPrintException {
        // Result is the server's total, 0 when the pagination bean is null, or -1 from
        // getTotalPageByThread on cancel or timeout.
        int totalPage = 0;

        // Index 0 together with newQuery=true makes getPaginationBeanWithTotalPage start a fresh
        // server computation of the total.
        int index = 0;
        boolean newQuery = true;


        StringBuffer message = new StringBuffer(128);
        message.append("开始计算总页数.");
        this.updateProgressMessage(message);
        // With hasTotalPage the count comes from the pagination bean; without it, a separate
        // polled server computation supplies it.
        if (this.hasTotalPage) {
            try {
                PaginationBean pb = this.getPaginationBean(index,
                        newQuery);

                if (pb != null) {
                    totalPage = pb.getTotalPageCount();
                }
                else {
                    return 0;
                }
            }
            catch (Exception ex) {
                throw new ReportPrintException(ex);
            }
        }
        else {
            try {
                totalPage = getTotalPageByThread();
            }
            catch (Exception ex1) {
                throw new ReportPrintException(ex1);
            }

        }

        return totalPage;

    }

    /** 释放报表在服务端资源  */
    public boolean releaseServerData() {
        // Setting cancel makes later getReportPage calls and the polling loops that check isCancel
        // stop returning pages.
        this.isExecuted = false;
        this.cancel = true;

        return super.releaseServerData(super.getSysUserBean());
    }

    /**
     * @inheritDoc
     */
    public boolean releaseTableData() {
        this.isExecuted = false;
        this.cancel = true;
        return super.releaseTableData(super.getSysUserBean());
    }

    /**
     * 预览一页.
     * @param index int
     * @param newExecute boolean
     * @throws Exception
     */
    public void previewReport(int index, boolean newExecute) throws Exception {
        // Recomputes whether the current report contains a total-page element, then reruns the
        // whole report; the page itself is pulled later through getReportPage.
        this.hasTotalPage = CellElementTools.hasTotalPageOfReport(nowReport);
        executePrintReport(nowReport, hasTotalPage);
    }

    public void printReportPage(boolean newExecute,
                                boolean previewPrint,
                                boolean previewAllPage) throws
            PrinterException {
    }

    /**
     * Applies the settings to the current report when one exists, and returns the argument either
     * way.
     */
    public ReportSettings updateReportSettings(ReportSettings reportSettings) {
        Report report = getNowReport();

       if (report != null) {
           report.setReportSettings(reportSettings);
       }
       return reportSettings;

    }

    public void doPrint(Report report, PrinterRuntimeBean printerRuntimeBean,
                        IStepsValueAble progress) throws PrinterException {

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append("开始打印");
            Log.logger.debug(txt1.toString());
        }

        // Row counts restart so that style filling during printing numbers rows from the
        // beginning.
        if (this.eachTypeRowLocalCount != null) {
            eachTypeRowLocalCount.clear();
        }

        // The progress receiver is also handed to GenerateRangIterator, so page fetching can
        // report progress.
        this.setStepsValueAble(progress);

        Iterator reportPageIterator = null;
        // Defaults used when no runtime bean is given: one job, one copy, 10 pages per job chunk,
        // and a null service and format, which are left to PrinterHelper.
        int printCount = 1;
        boolean isIndividuallyPrint = false;
        int copies = 1;
        int sizeOfBeginPrint = 10;
        PrintService printService = null;
        PageFormat pageFormat = null;
        if (printerRuntimeBean != null) {
            printService = printerRuntimeBean.getPrintService();
            isIndividuallyPrint = printerRuntimeBean.isIndividuallyPrint();
            // With individual printing the count becomes separate jobs of one copy each; otherwise
            // it becomes copies of one job. For example, a count of 3 gives jobs
            // "name[1]".."name[3]", or else a single job with copies=3.
            if (isIndividuallyPrint) {
                copies = 1;
                printCount = printerRuntimeBean.getPrintCount();
            }
            else {
                copies = printerRuntimeBean.getPrintCount();
                printCount = 1;
            }
            pageFormat = printerRuntimeBean.getPageFormat();
            // Passed to PrinterHelper as the chunk size of pages per job.
            sizeOfBeginPrint = printerRuntimeBean.getNumberOfJobPageCount();
        }

        // The page range of a missing bean is the default one, all pages.
        if (printerRuntimeBean == null) {
            printerRuntimeBean = new PrinterRuntimeBean();
        }
        String reportName = ReportTools.getReportName(this.getNowReport());
        // Always passed as true to PrinterHelper.
        boolean numberOfJobPageCount = true;

        for (int i = 0; i < printCount; i++) {
            // Range type 7 prints the report currently shown in the UI pane; every other type
            // pages through this service using GenerateRangIterator and the bean's range.
            switch (printerRuntimeBean.getPrintRangeType()) {

                case 7: {
                    // 直接打印界面上显示的报表
                    Report dispReport = this.reportComponentUi.getReportPane().getReport();
                    // Header and footer 0 are copied from the given report onto the displayed one,
                    // or cleared from it, so this changes the report shown on screen.
                    if(printerRuntimeBean.getIsTotalOnDialog()){
                        dispReport.setFooter(0, report.getFooter(0));
                        dispReport.setHeader(0, report.getHeader(0));
                    }
                    else{
                        dispReport.setFooter(0, null);
                        dispReport.setHeader(0, null);
                    }
                    // A new iterator is built on each loop pass because printing consumes it.
                    reportPageIterator = dispReport.generateReportPageIterator();
                    break;
                }

                default:
                    reportPageIterator =
                        new GenerateRangIterator(1, this,
                                                 printerRuntimeBean, progress);
                    break;
            }
            String printJobName = "";

            // A numeric suffix is added only when several separate jobs are sent, so their names
            // can be told apart.
            if (printCount > 1) {
                printJobName = reportName + "["
                        + (i + 1) + "]";
            }
            else {
                printJobName = reportName;
            }

            PrinterHelper.print(reportPageIterator,
                                printService,
                                sizeOfBeginPrint, copies, numberOfJobPageCount,
                                printJobName,
                                pageFormat);
        }

        // Shown after all jobs are sent; a PrinterException from PrinterHelper ends the method
        // before this dialog appears.
        MessageBox.showMessageDialog("打印完成!");

    }


    public void doPageSetup(){}

    /**
     * Precedence: the attribute provider first, then the nowReport field, then getServerReport,
     * which returns null in this class.
     */
    public Report getNowReport() {
        Report result = null;
        if (this.getReportAttrAble != null) {
            result = this.getReportAttrAble.getNowReport();
        }
        else if (this.nowReport != null) {
            result = this.nowReport;
        }
        else {
            boolean isUseReport = true;
            boolean loadFirst = false;
            result = getServerReport(isUseReport, loadFirst);

        }

        return result;
    }

    public Report getServerReport(boolean isUseReport, boolean loadFirst) {
        return null;
    }

    /**
     * Returns null on cancel or timeout; otherwise a bean holding the total page count, the
     * previous/next flags when not a new query, and the page index.
     */
    protected PaginationBean getPaginationBeanWithTotalPage(int index,
            boolean newQuery) throws Exception {
        if (isCancel()) {
            return null;
        }
        PaginationBean paginationBean = new PaginationBean();

        // A new query starts the server-side total computation, polls until the total is ready,
        // then fetches the bean and caches its count in totalPage.
        if (newQuery) {
            this.executeReportTotalPage(this.sysUserBean);
            if (isCancel()) {
                return null;
            }
            ReportExecuteTime reportExecuteTime = new ReportExecuteTime(
                    this.sysUserBean, this);
            reportExecuteTime.start();
            reportExecuteTime.setConnectTimeout(10 * 60 * 1000);
            long sleepTime = ReportExecuteTime.createSleepTime(this.hasTotalPage);

            while (true) {
                if (reportExecuteTime.isTimeout()) {
                    /********
                     * 终止接口操作
                     */
                    this.releaseServerData();
                    MessageBox.showMessageDialog("查询超时.已取消.");
                    return null;
                }

                else if (reportExecuteTime.isCancel()) {
                    return null;
                }

                else if (reportExecuteTime.isToGetTotalPage()) {

                    try {
                        paginationBean = this.getPaginationBean(this.
                                sysUserBean, index);
                        // Caching the total lets later calls with newQuery=false build the bean
                        // locally. If this fetch fails the error is only logged, and the empty
                        // bean created above is returned.
                        totalPage = new Integer(paginationBean.
                                                getTotalPageCount());
                    }
                    catch (Exception e) {
                        Log.logger.error("", e);
                    }
                    break;
                }
                /*********************
                 * 用户手动取消查询
                 */
                else if (isCancel()) {
                    return null;
                }
                try {
                    Thread.sleep(sleepTime);
                }
                catch (Exception ex) {
                    Log.logger.error("", ex);
                }
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("");
                    Log.logger.debug(txt1.toString());
                }
            }

        }
        else {

            // A null cached total counts as 0; a cached -1 triggers getTotalPage to compute it
            // again.
            int totalPageSize = this.totalPage == null ? 0 : totalPage.
                    intValue();
            if (totalPageSize == -1) {
                totalPageSize = this.getTotalPage();

            }

            paginationBean.setTotalPageCount(totalPageSize);

            // Example with totalPageSize 5: index 2 gives previous and next both true; index 4
            // gives next false; index 7 gives next false and is clamped to 4. With a total of 0,
            // index becomes -1.
            if (index > 0) {
                paginationBean.setHasPrevious(true);
            }
            else {
                paginationBean.setHasPrevious(false);
            }
            if (index < (totalPageSize - 1)) {
                paginationBean.setHasNext(true);
            }
            else {
                paginationBean.setHasNext(false);
                index = (totalPageSize - 1);
            }
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getPaginationBean 计算总页数 完成").append("totalPage=").
                    append(paginationBean.getTotalPageCount());
            Log.logger.debug(txt1.toString());
        }

        // Set after any clamping, so the bean carries the corrected index.
        paginationBean.setPageIndex(index);

        return paginationBean;
    }

    /**
     * Used when the report has no total page: the server returns a bean for this index only, and
     * its exceptions propagate unchanged.
     */
    protected PaginationBean getPaginationBeanOneByOne(int index) throws
            Exception {

        PaginationBean paginationBean = null;
        try {
            paginationBean = this.getPaginationBean(this.sysUserBean, index);
        }
        catch (Exception e) {
            throw e;
        }

        return paginationBean;
    }


    /**
     * hasTotalPage, set during execution, chooses between the full-count and the page-by-page
     * pagination path.
     */
    public PaginationBean getPaginationBean(int index,
            boolean newQuery) throws
            Exception {
        PaginationBean paginationBean = null;

        if (this.hasTotalPage) {
            paginationBean = getPaginationBeanWithTotalPage(index, newQuery);
        }

        else {
            paginationBean = getPaginationBeanOneByOne(index);
        }

        return paginationBean;
    }

    /**
     * 从缓存中或者从服务器上获取页面.如果缓存中有此页面,则从缓存中取得.
     * @param index int
     * @param loadCacheStyle boolean
     * @return ReportPage
     * @throws Exception
     */
    private ReportPage getPageReport(int index,
                                     boolean loadCacheStyle) throws Exception {

        ReportPage reportPage = null;
        BatchTempFile batchCatchFile = null;
        // The styled and raw pages live in separate caches, so switching loadCacheStyle never
        // returns a page filled the other way.
        if (loadCacheStyle) {
            batchCatchFile = this.batchCatchFileAddedStyle;
        }
        else {
            batchCatchFile = this.batchCatchFile;
        }

        // The start time is only taken when debug logging is on, since it is used only for the
        // timing log.
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0l;

        try {
            if (batchCatchFile == null && Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer(" batchCatchFile 为null");
                Log.logger.debug(txt1.toString());

            }
            // Number of pages already cached; a missing cache counts as 0, which forces a remote
            // fetch.
            int pageLength = batchCatchFile == null ? 0 : batchCatchFile.
                    getFileCount();
            // A negative index is treated as the first page.
            if (index < 0) {
                index = 0;
            }
            int pageIndex = index;
            // On a cache miss, every page from the first uncached one up to index is fetched in
            // order, keeping the cache contiguous. For example, with 3 cached and index 5, pages
            // 3, 4 and 5 are fetched and page 5 is returned.
            if (index >= pageLength) {
                for (int i = pageLength; i <= index; i++) {

                    reportPage = this.getReportPageFromRemote(i);
                    //处理 本地缓存里的样式
                    if (loadCacheStyle) {
                        // Styles are filled before saving, so the styled cache stores filled
                        // pages; the shared row counts grow page by page in this sequence.
                        FillCacheStyleOP.fillCacheStyle(
                                this.styleCache,
                                this.eachTypeRowLocalCount,
                                reportPage, i,
                                this.isRowFirstPrint());
                    }

                    // Saving at the current file count puts each page at the next free slot, so
                    // cache positions match page numbers.
                    pageIndex = batchCatchFile.getFileCount();
                    batchCatchFile.save(pageIndex, reportPage);

                    // On cancel the loop stops early and the last page fetched is returned, which
                    // may come before the one requested.
                    if (this.isCancel()) {
                        break;
                    }
                }
            }
            else {
                // On a cache hit the page is read back; for the styled cache the style fill runs
                // again on that page.
                reportPage = (ReportPage) batchCatchFile.read(index);
                //处理 本地缓存里的样式
                if (loadCacheStyle) {
                    FillCacheStyleOP.fillCacheStyle(this.styleCache,
                                                    this.eachTypeRowLocalCount,
                                                    reportPage, index,
                                                    this.isRowFirstPrint());
                }
            }

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("getPageReport(index=").append(index).append(
                        ")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
                        begin));
            }
            return reportPage;

        }
        catch (Exception ex) {
            Log.logger.error("", ex);
            throw ex;
        }
    }

    /**
     * Starts the server total-page computation and polls it; returns -1 on cancel or timeout,
     * otherwise the server's count.
     */
    protected int getTotalPageByThread() throws Exception {

        if (this.isCancel()) {
            return -1;
        }
        this.executeReportTotalPage(this.sysUserBean);

        if (isCancel()) {
            return -1;
        }

        ReportExecuteTime reportExecuteTime = new ReportExecuteTime(sysUserBean,
                this);
        reportExecuteTime.start();
        reportExecuteTime.setConnectTimeout(10 * 60 * 1000);
        long sleepTime = ReportExecuteTime.createSleepTime(this.hasTotalPage);

        while (true) {
            if (reportExecuteTime.isTimeout()) {
                /********
                 * 终止接口操作
                 */
                this.releaseServerData();
                MessageBox.showMessageDialog("查询超时.已取消.");
                return -1;
            }

            else if (reportExecuteTime.isCancel()) {
                return -1;
            }

            else if (reportExecuteTime.isToGetTotalPage()) {
                // The count stays -1 if fetching fails; totalPage is updated only on success.
                int count = -1;
                try {
                    count = super.getTotalPage(super.getSysUserBean());
                    totalPage = new Integer(count);
                }
                catch (Exception e) {
                    Log.logger.error("", e);
                }
                if (Log.isInfoEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("getPaginationBean 计算总页数 完成").append(
                            "totalPage=").append(totalPage);
                    Log.logger.info(txt1.toString());
                }
                return count;
            }
            /*********************
             * 用户手动取消查询
             */
            else if (isCancel()) {
                return -1;
            }

            // Each idle poll updates the progress text to say that showing the first page is slow
            // because of totals and summaries.
            try {
                Thread.sleep(sleepTime);
                StringBuffer str = new StringBuffer(100);
                str.append(
                        "由于包含总页数,数据汇总,因此展现第一页的操作略微耗时.");
                this.updateProgressMessage(str);
            }
            catch (Exception ex) {
                Log.logger.error("", ex);
            }
            if (Log.isDebugEnabled()) {

                StringBuffer txt1 = new StringBuffer();
                txt1.append("");
                Log.logger.debug(txt1.toString());
            }
        }
    }

    /**
     * 取得报表样式，后续运行时可能需要更改样式。
     * @return IStyleCacheAble
     */
    public IStyleCacheAble getStyleCatchAble() {
        // Created lazily and kept, so the same style cache instance is passed to every
        // FillCacheStyleOP call.
        if (this.styleCache == null) {
            this.styleCache = new StyleCacheByReport();
        }
        return this.styleCache;
    }

    /**
     * 行是先打印,还是先列打印.
     * @return boolean
     */
    private boolean isRowFirstPrint() {

        // Reads the settings captured in executePrintReport; any orientation other than 1 gives
        // row-first order.
        int orientation = 0;

        orientation = this.reportSettings.getOrientation();

        // 横向时先列打印
        if (orientation == 1) {
            return false;
        }
        else {
            return true;
        }

    }

    /**
     * Adapter for the generic result interface: one result is one page, fetched with the
     * isUserStyle setting.
     */
    public Object getResultObj(int index) throws ReportException {
        return getReportPage(index);
    }

    /**
     * Total results equal total pages, including 0 or -1 when counting was cut short.
     */
    public int getTotalResult() throws ReportException {
        return getTotalPage();
    }

    /**
     * 查询打印
     */
    public RuntimeSqlBean getServerReportSql() throws Exception {
        return null;
    }

    public IGetReportAttrAble getGetReportAttrAble() {
        return getReportAttrAble;
    }

    public void setGetReportAttrAble(IGetReportAttrAble getReportAttrAble) {
        this.getReportAttrAble = getReportAttrAble;
    }

    /** 注入 UI组件 */
    public void setReportComponentUi(IReportComponentUi reportComponentUi) {
        this.reportComponentUi = reportComponentUi;
    }

    /** 注入 UI组件 */
    public IReportComponentUi getReportComponentUi() {
            return this.reportComponentUi;
    }
}
