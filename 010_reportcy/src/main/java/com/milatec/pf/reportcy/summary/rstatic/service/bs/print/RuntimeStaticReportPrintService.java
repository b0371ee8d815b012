/*
 * Prints a runtime static group report one page at a time. executePrintReport starts a worker
 * thread that turns the report bytes into a GroupReport, applies runtime table data and cell
 * settings, and opens a page iterator. Later requests pull pages from that iterator on demand and
 * store each one in a BatchTempFile, so pages already pulled are read back from the cache.
 * Progress moves between threads through the shared reportExecuteState field: 1 or 3 while
 * building, 2 or 3 once pages can be pulled, 6, 7 or 8 around page counting, 9 after release and
 * 99 on failure. executePrintReport must run before pages, counts or pagination are requested.
 */
package com.milatec.pf.reportcy.summary.rstatic.service.bs.print;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.CellColumnBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.bs.print.GroupReport_6_PrintService;
import com.milatec.pf.reportcy.report.op.ReportExecuteState;
import com.milatec.pf.reportcy.summary.object.reportflexbie.ExpandCellsAtrbutte;
import com.milatec.pf.reportcy.summary.rstatic.service.bs.RuntimeStaticReportService;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.util.sessionmanager.UserInfoContext;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.core.GroupIterator;
import com.fr.web.core.IndexAndReportPage;

import java.util.Iterator;

/**
 * Keeps one run's state in instance fields; each executePrintReport releases the previous run's
 * iterator and cache and resets the pulled-page count.
 */
public class RuntimeStaticReportPrintService extends GroupReport_6_PrintService {

    /**
     * Disk cache of pulled pages, where each page's cache index is its page position. Its file
     * count is the number of cached pages, and it is recreated for each run in initPageIterator.
     */
    private BatchTempFile batchCatchFile;

    /**
     * Page iterator from generateReportPageIterator. releasePageIterator stops and releases it but
     * does not clear the field.
     */
    private Iterator reportPageIterator = null;

    /**
     * Number of pages pulled from the iterator in this run. getIndexAndReportPage increments it,
     * and pagination uses it to set hasPrevious and hasNext.
     */
    protected int reportPageSize = 0;

    /**
     * Captured on the calling thread so that initPageIterator, running on the worker thread, reads
     * the set year from it.
     */
    protected UserInfoContext userInfoContext = null;

    public RuntimeStaticReportPrintService(String reportType) {
        super(reportType);
        this.setReportType(reportType);
    }

    @Override
    public Object executePrintReport(SysUserBean sysUserBean, byte[] reportBytes, boolean hasTotalPage) throws Exception {
        // Stops any earlier iterator and frees its temp files first. That sets state 9, which is
        // replaced by 1 below before the worker starts.
        this.releaseServerData(sysUserBean);
        // With loginmode 0 the user bean from an earlier run is kept.
        this.reportPageSize = 0;
        if (Global.loginmode != 0) {
            this.sysUserBean = sysUserBean;
        }
        this.hasTotalPage = hasTotalPage;
        // Cancel is cleared and state set to 1 before the thread starts, so a poller sees a
        // running build and not a stale 9.
        this.setCancel(false);
        this.setReportExecuteState(1);
        boolean previewByDummyReportSettings = true;
        boolean fromFix = false;

        // Both values are read here on the caller's thread because the session context is looked
        // up per thread; setYear is copied into the worker.
        userInfoContext = ReportSessionUtil.getUserInfoContext();
        final String setYear = SessionUtil.getUserInfoContext().getSetYear();

        // Runs the whole build off the caller's thread. Any failure sets state 99 and stores the
        // exception for getReportExecuteState to hand back.
        class PrintReportExecuteThread extends Thread {

            @Override
            public void run() {
                // 工作线程中沿用调用方的业务年度
                SessionUtil.getUserInfoContext().setSetYear(setYear);
                try {
                    Report report = ReportTools.getClientReport(reportBytes);
                    initPageIterator(true, false, report);
                } catch (Exception ex) {
                    setReportExecuteState(99);
                    throwableException = ex;
                    Log.logger.error("", ex);
                }
            }
        }
        Thread thread = new PrintReportExecuteThread();
        thread.start();
        // Returns at once; callers follow progress through getReportExecuteState and request pages
        // once the state reaches 2 or 3.
        return null;
    }

    private Report report = null;

    /**
     * Builds the page iterator for one run: resets the page cache, prepares the GroupReport and
     * then generates the iterator. Cancellation is checked before generation and again in the
     * finally block.
     */
    protected void initPageIterator(boolean previewByDummyReportSettings, boolean fromFix, Report report) throws Exception {
        // The old cache is released before a new one keyed by the report id replaces it; without a
        // user bean the released object stays in the field.
        if (batchCatchFile != null) {
            batchCatchFile.release();
        }
        if (sysUserBean != null) {
            this.batchCatchFile = new BatchTempFile(sysUserBean.getReportId(), false);
        }
        this.report = report;
        // With hasTotalPage the state is 3 both here and after success, so the state alone does
        // not show that generation finished; getReportExecuteState later moves it to 6.
        if (this.hasTotalPage) {
            this.setReportExecuteState(3);
        } else {
            this.setReportExecuteState(1);
        }

        this.setCancel(false);
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }

        // Thrown before the try, so this failure skips the state-99 handling below; the worker's
        // catch sets 99 instead.
        if (!(report instanceof GroupReport)) {
            throw new ReportException("报表必须是GroupReport对象");
        }
        GroupReport groupReport = (GroupReport) report;

        String message = "";
        try {

            // Runtime table data replaces the report's own data only when one is supplied.
            TableData tableData = getCurrentRuntimeTableData();
            if (tableData != null) {
                groupReport.setTableData(tableData);
            }
            String sysSetYear = userInfoContext.getSetYear();
            ExpandCellsAtrbutte conreport = new ExpandCellsAtrbutte();
            // The returned report is used from here on. Too many expanded columns only shows a
            // dialog, and the build continues.
            groupReport = conreport.modifyCellsSite(groupReport, sysSetYear, false, this);
            boolean bool = conreport.isExpandColIsTooMuch();
            if (bool) {
                message = "设置的扩展的单元格扩展后列过多,不支持扩展";
                MessageBox.showMessageDialog(message);
            }
            CellColumnBean[] cellColumnBeans = getCurrentRuntimeCellColumnBeanArray();
            RuntimeStaticReportService.modifyNowReport(cellColumnBeans, groupReport);

            // Detail rows stay visible in the generated pages.
            groupReport.getGroupReportAttr().setHideDetail(false);

            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("开始generateReportPageIterator");
                Log.logger.debug(txt.toString());
            }

            // Returning here still runs the finally block, which releases the iterator and sets
            // state 9.
            if (this.isCancel()) {
                return;
            }

            // A NullPointerException is only logged: the iterator field keeps its previous value
            // and the state still moves on to 2 or 3. Any other exception reaches the outer catch.
            try {
                reportPageIterator = groupReport.generateReportPageIterator();
            } catch (Exception ex) {
                Log.logger.error("报表对象运算出错", ex);
                //空指针时继续处理
                if (!(ex instanceof NullPointerException)) {
                    throw ex;
                }
            }

            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append(ReportTools.getLoggingTime("sumGroupReport中,对GroupIterator的初始化完成.", begin));
                Log.logger.debug(txt.toString());
            }

            if (this.hasTotalPage) {
                this.setReportExecuteState(3);
            } else {
                this.setReportExecuteState(2);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            this.setReportExecuteState(99);
            this.throwableException = ex;
            throw new Exception(ex);
        } finally {
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("initPageIterator()").append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt.toString(), begin));
            }
            // A cancel seen at any point in the build ends in releasePageIterator, leaving state
            // 9.
            if (this.isCancel()) {
                this.releasePageIterator();
            }
        }

    }

    @Override
    public int getCurrentPageIndex(SysUserBean sysUserBean) throws ReportPrintException {
        return 0;
    }

    @Override
    public ReportPage getPrintReportPage(SysUserBean sysUserBean, int index) throws ReportPrintException {
        return getPageReport(index);
    }

    /**
     * Returns null when the iterator has no page at that position or the run was cancelled; any
     * failure is wrapped in ReportPrintException.
     */
    private ReportPage getReportPageFromIterator(int index) throws ReportPrintException {
        IndexAndReportPage indexAndReportPage = null;
        ReportPage reportPage = null;
        try {
            indexAndReportPage = getIndexAndReportPage(index);
            if (indexAndReportPage == null) {
                if (this.isCancel()) {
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
     * Pulls pages until pageIndex is below reportPageSize and returns the last page pulled, tagged
     * with the requested index. Example: with reportPageSize 2 and pageIndex 2, one page is
     * pulled, the size becomes 3, and that page is returned. An entry index already below
     * reportPageSize returns null without pulling.
     */
    protected IndexAndReportPage getIndexAndReportPage(int pageIndex) throws Exception {
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
            StringBuffer txt = new StringBuffer();
            txt.append("getIndexAndReportPage(index=").append(pageIndex).append(")开始");
            Log.logger.debug(txt.toString());
        }

        IndexAndReportPage indexAndReportPage = null;
        while (pageIndex >= reportPageSize) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer("getIndexAndReportPage():this.reportPageIterator.hasNext()开始:pageIndex=");
                txt.append(pageIndex).append("");
                Log.logger.debug(txt.toString());
            }

            if (this.isCancel()) {
                this.releasePageIterator();
                break;
            }
            // 判断是否有下一页
            if (reportPageIterator != null && reportPageIterator.hasNext()) {

                //将下一页封装为IndexAndReportPage对象
                indexAndReportPage = new IndexAndReportPage(pageIndex, (ReportPage) reportPageIterator.next());
                // Each pulled page is counted, but only the last one pulled is returned.
                // Requesting 4 with size 2 pulls two pages and drops the first.
                reportPageSize++;
                continue;

            } else {
                // 没有下一页，则以最后一页的index作为当前请求index
                pageIndex = reportPageSize - 1;
                indexAndReportPage = new IndexAndReportPage(pageIndex, null);
            }
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("getIndexAndReportPage(index=").append(pageIndex).append(")结束. ");
            Log.logger.debug(ReportTools.getLoggingTime(txt.toString(), now));
        }
        if (this.isCancel()) {
            this.releasePageIterator();
        }
        return indexAndReportPage;
    }

    @Override
    public byte[] getPrintReportPageByte(SysUserBean sysUserBean, int index) throws ReportPrintException {
        byte[] byteArrays = null;
        ReportPage reportPage = this.getPrintReportPage(sysUserBean, index);
        try {
            byteArrays = this.getConverAble().writeObjectToByteArray(reportPage);
            reportPage = null;
            return byteArrays;
        } catch (Exception ex) {
            throw new ReportPrintException(ex);
        }
    }

    @Override
    public byte[] getPrintReportPageByteByIndexs(SysUserBean sysUserBean, int[] indexScope) throws ReportPrintException {
        return null;
    }

    @Override
    public int getTotalPage(SysUserBean sysUserBean) throws ReportPrintException {
        if (this.hasTotalPage) {
            return totalPage == null ? 0 : totalPage;
        } else {

            if (totalPage == null) {
                try {
                    this.totalPage = this.getTotalPageByNext();
                    return totalPage == null ? 0 : totalPage;
                } catch (Exception ex) {
                    throw new ReportPrintException(ex);
                }
            } else {
                return totalPage;
            }
        }
    }

    /**
     * Returns page index from the cache or pulls pages up to it. It is synchronized on this, the
     * same lock that getTotalPageByNext holds for each step of its walk.
     */
    private synchronized ReportPage getPageReport(int index) throws ReportPrintException {
        ReportPage reportPage = null;
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        try {
            if (this.batchCatchFile == null) {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt = new StringBuffer(" batchCatchFile 为null");
                    Log.logger.debug(txt.toString());
                }
            }
            int pageLength = 0;
            if (this.batchCatchFile != null) {
                pageLength = this.batchCatchFile.getFileCount();
            }
            // Negative indexes are treated as the first page.
            if (index < 0) {
                index = 0;
            }
            int pageIndex = index;
            // Fills the gap from the cache size up to index. Example: 3 cached and index 5 pulls
            // pages 3, 4 and 5, saves each one and returns page 5. It stops early with null when
            // the iterator runs out.
            if (index >= pageLength) {
                for (int i = pageLength; i <= index; i++) {
                    ReportPage reportPageTmp = this.getReportPageFromIterator(i);
                    if (reportPageTmp == null) {
                        break;
                    }
                    // Pages are appended at the current file count, so cache positions stay in
                    // pull order.
                    pageIndex = this.batchCatchFile.getFileCount();
                    this.batchCatchFile.save(pageIndex, reportPageTmp);
                    // A cancel seen after saving ends the loop before the page is assigned, so the
                    // requested page comes back null.
                    if (this.isCancel()) {
                        break;
                    }
                    if (i == index) {
                        reportPage = reportPageTmp;
                    } else {
                        reportPageTmp = null;
                    }
                }
            } else {
                // Pages below the cache size are read back from disk without touching the
                // iterator.
                reportPage = (ReportPage) this.batchCatchFile.read(index);
            }
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("getPageReport(index=").append(index).append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt.toString(), begin));
            }
            return reportPage;
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new ReportPrintException(ex);
        }
    }

    @Override
    public boolean releaseServerData(SysUserBean sysUserBean) {
        this.releasePageIterator();
        if (this.batchCatchFile != null) {
            this.batchCatchFile.release();
        }
        return false;
    }

    /**
     * Closes the runtime table data. Failures are only logged, and the method returns false.
     */
    public boolean releaseTableData(SysUserBean sysUserBean) {
        TableData tableData = null;
        try {
            tableData = this.getCurrentRuntimeTableData();
            ReportTools.closeTableData(tableData);
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
        return false;
    }

    /**
     * Sets state 9 even when there is no iterator. A GroupIterator is stopped, its cache cleared
     * and released, but the field keeps the reference.
     */
    private void releasePageIterator() {
        this.setReportExecuteState(9);
        if (reportPageIterator != null && reportPageIterator instanceof GroupIterator) {
            GroupIterator groupIterator = (GroupIterator) reportPageIterator;
            groupIterator.setStopThread(true);
            groupIterator.clearCache();
            groupIterator.release();
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("对 GroupIterator 进行release()");
                Log.logger.debug(txt.toString());
            }
        }
    }

    @Override
    public Object executeReportTotalPage(SysUserBean sysUserBean) throws Exception {
        final String setYear = SessionUtil.getUserInfoContext().getSetYear();
        class ReportExecuteTotalPageThread extends Thread {

            @Override
            public void run() {
                SessionUtil.getUserInfoContext().setSetYear(setYear);
                try {
                    RuntimeStaticReportPrintService.this.getTotalPage();
                } catch (Throwable ex) {
                    setReportExecuteState(99);
                    throwableException = ex;
                    Log.logger.error("", ex);
                }

            }
        }
        Thread thread = new ReportExecuteTotalPageThread();
        thread.start();
        return null;
    }

    /**
     * Cached page count: null means not yet computed and -1 means it could not be determined; both
     * are recomputed by getTotalPage().
     */
    protected Integer totalPage = null;

    /**
     * 轮询等待报表执行状态结束后，计算并返回总页数
     */
    protected Integer getTotalPage() throws Exception {
        // Blocks the caller, polling once a second, until the build started by initPageIterator
        // leaves state 1 or 3; a cancelled (9) or failed (99) build returns null.
        while (reportExecuteState == 1 || reportExecuteState == 3 || reportExecuteState == 9
                || reportExecuteState == 99) {
            if (9 == reportExecuteState) {
                return null;
            }
            // With hasTotalPage, initPageIterator leaves state 3, so this loop keeps sleeping
            // until getReportExecuteState sees the iterator finished and sets 6.
            switch (reportExecuteState) {
                case 9:
                case 99:
                    return null;
                default:
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {
                        Log.logger.error("", ex);
                    }
                    break;
            }
        }

        // With loginmode 1 the cached count is dropped, so every call recomputes it.
        if (Global.loginmode == 1) {
            this.totalPage = null;
        }
        if (totalPage == null || totalPage == -1) {
            Integer totalPageTmp = null;
            if (hasTotalPage) {
                totalPageTmp = getTotalPageByHasTotalPage();
            } else {
                totalPageTmp = getTotalPageByNext();
            }
            this.totalPage = totalPageTmp;
            return totalPage;
        } else {
            return totalPage;
        }
    }

    /**
     * Counts pages by pulling all remaining ones into the cache; the count is the cache size once
     * the iterator reports isEnableGet, otherwise -1. The state is 8 during the walk and 6 after
     * it, or 7 for both when hasTotalPage is set.
     */
    private Integer getTotalPageByNext() throws Exception {
        Integer totalPageTmp = null;
        int state = hasTotalPage ? 7 : 8;

        this.setReportExecuteState(state);
        try {
            if (null != reportPageIterator && reportPageIterator instanceof GroupIterator) {
                GroupIterator gi = (GroupIterator) this.reportPageIterator;
                //获取总页数时的索引序号，从当前页数开始
                int tmpPageIndex = reportPageSize;
                // Each step takes the getPageReport lock, so page requests from other threads
                // interleave safely. Example: 2 cached and 5 in total: index 3 pulls pages 2 and
                // 3, index 4 pulls page 4, then hasNext is false and the count is 5.
                while (true) {
                    synchronized (this) {
                        if (!this.reportPageIterator.hasNext()) {
                            break;
                        }
                        tmpPageIndex++;
                        //逐页计算并缓存到batchCatchFile中
                        this.getPageReport(tmpPageIndex);
                    }
                }
                if (gi.isEnableGet()) {
                    totalPageTmp = new Integer(this.batchCatchFile.getFileCount());
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            state = hasTotalPage ? 7 : 6;
            this.setReportExecuteState(state);
        }
        //无法确定总页数时返回-1
        if (null == totalPageTmp) {
            totalPageTmp = new Integer(-1);
        }
        return totalPageTmp;
    }

    /**
     * Reads the total straight from the iterator without pulling pages, and only once it reports
     * isEnableGet; otherwise -1.
     */
    private Integer getTotalPageByHasTotalPage() throws Exception {
        Integer totalPageTmp = null;
        int state = hasTotalPage ? 7 : 8;

        this.setReportExecuteState(state);
        try {

            if (hasTotalPage && null != reportPageIterator && reportPageIterator instanceof GroupIterator) {
                GroupIterator gi = (GroupIterator) reportPageIterator;
                if (gi.isEnableGet()) {
                    totalPageTmp = new Integer(gi.getTotalPage());
                }
            }

        } catch (Exception ex) {
            throw ex;
        } finally {
            state = hasTotalPage ? 7 : 6;
            this.setReportExecuteState(state);
        }

        //无法确定总页数时返回-1
        if (null == totalPageTmp) {
            totalPageTmp = new Integer(-1);
        }

        return totalPageTmp;
    }

    /**
     * 用了totalPage的一次性返回所有的信息
     */
    protected PaginationBean getPaginationBeanWithTotalPage(int index) throws Exception {
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        PaginationBean paginationBean = new PaginationBean();
        // Blocks until the page count is settled or the run is cancelled or failed.
        Integer totalPage = this.getTotalPage();
        boolean hasPre = false;
        boolean hasNext = false;
        if (this.isCancel()) {
            this.releasePageIterator();
            return paginationBean;
        }
        // Previous exists for any page from 1 up to the pulled-page count.
        if (index > 0 && index <= reportPageSize) {
            hasPre = true;
        }
        // At the last pulled page, next depends on the total. Example: 3 pulled and a total of 5
        // at index 2 gives 2 < 4, so hasNext is true. Earlier pages always have a next page.
        if (index == reportPageSize - 1) {
            hasNext = (reportPageIterator == null) ? false : (totalPage == null ? false : index < totalPage - 1);
        } else if (index < reportPageSize - 1) {
            hasNext = true;
        }
        paginationBean.setHasPrevious(hasPre);
        paginationBean.setHasNext(hasNext);
        // A null total, from a cancelled or failed build, is reported as -1.
        if (totalPage == null) {
            paginationBean.setTotalPageCount(-1);
        } else {
            paginationBean.setTotalPageCount(totalPage);
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append(ReportTools.getLoggingTime("判断是否有下一页结束,总页数共" + paginationBean.getTotalPageCount() + "页", begin));
            Log.logger.debug(txt.toString());
        }

        if (this.isCancel()) {
            this.releasePageIterator();
        }
        return paginationBean;
    }

    /**
     * 不计算总页数，根据迭代器逐页判断是否有下一页
     */
    protected PaginationBean getPaginationBeanOneByOne(int index) throws Exception {
        PaginationBean paginationBean = new PaginationBean();
        // This mode never computes a total, so the count is always reported as -1.
        int totalPage = -1;
        paginationBean.setTotalPageCount(totalPage);
        boolean hasPre = false;
        boolean hasNext = false;
        if (index > 0 && index <= reportPageSize) {
            hasPre = true;
        }
        // At the last pulled page, the iterator decides first; if it has no next page, more cached
        // pages than index + 1 still count as a next page.
        if (index == reportPageSize - 1) {
            hasNext = (reportPageIterator == null) ? false : reportPageIterator.hasNext();
            if (!hasNext) {
                hasNext = (index < this.batchCatchFile.getFileCount() - 1);
            }
        } else if (index < reportPageSize - 1) {
            hasNext = true;
        }
        // Only this variant sets the page index on the bean.
        paginationBean.setPageIndex(index);
        paginationBean.setHasNext(hasNext);
        paginationBean.setHasPrevious(hasPre);

        return paginationBean;
    }

    /**
     * 根据hasTotalPage选择带总页数或逐页的分页信息
     */
    @Override
    public PaginationBean getPaginationBean(SysUserBean sysUserBean, int index) throws Exception {
        // hasTotalPage, set by executePrintReport, picks between the blocking total-count variant
        // and the one-page-at-a-time variant.
        if (hasTotalPage) {
            return getPaginationBeanWithTotalPage(index);
        } else {
            return getPaginationBeanOneByOne(index);
        }
    }

    @Override
    public ReportStateAndErrorBean getReportExecuteState(SysUserBean sysUserBean) throws Exception {
        // Wraps the shared state for the polling client.
        ReportStateAndErrorBean errorBean = new ReportStateAndErrorBean(this.reportExecuteState);
        // When ReportExecuteState treats the state as an error, the stored throwable is attached
        // and nothing else is checked.
        if (ReportExecuteState.isHasException(this.reportExecuteState)) {
            errorBean.setThrowable(this.throwableException);
            return errorBean;
        }
        // With hasTotalPage, a ready state plus an iterator that reports isEnableGet is promoted
        // to 6. That is what lets getTotalPage's wait loop end, since initPageIterator leaves the
        // state at 3.
        boolean isGenerPageIng = this.reportExecuteState == 2 || reportExecuteState == 3;
        if (hasTotalPage && isGenerPageIng && reportPageIterator != null && reportPageIterator instanceof GroupIterator) {
            GroupIterator gi = (GroupIterator) reportPageIterator;
            //判定所有的计算执行完毕
            boolean isEndOfGetData = gi.isEnableGet();
            if (isEndOfGetData) {
                this.setReportExecuteState(6);
                errorBean.setState(6);
            }
        }
        return errorBean;
    }

}
