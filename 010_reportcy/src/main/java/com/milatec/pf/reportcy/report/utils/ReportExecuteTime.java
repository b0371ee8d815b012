/*
 * Measures elapsed time against a connection timeout and polls the execution state of one user's
 * report through the state service given at construction. Call start before isTimeout, and give
 * setConnectTimeout a positive limit first; otherwise isTimeout reports a timeout at once.
 * isGetPage and isToGetTotalPage fetch the state, cache it in state for isCancel, and turn an
 * error state into an exception that wraps the stored throwable. getNewState does the same fetch
 * without caching.
 */
package com.milatec.pf.reportcy.report.utils;

import com.milatec.pf.reportcy.common.exception.ReportExecuteStateException;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.ibs.IReportExecuteStateAble;
import com.milatec.pf.reportcy.report.op.ReportExecuteState;

public class ReportExecuteTime {
    /**
     * Milliseconds, with -1 meaning unset; any value of zero or below makes isTimeout return true
     * and log an error.
     */
    protected long connectTimeout = -1;
    /**
     * Wall-clock milliseconds recorded by start; it stays -1 until start is called.
     */
    protected long startTime = -1;
    protected ICancelAble cancelAble = null;

    private IReportExecuteStateAble reportExecuteStateAble;

    private SysUserBean sysUserBean;

    public ReportExecuteTime(SysUserBean sysUserBean, IReportExecuteStateAble reportService) {
        if (reportService == null) {
            throw new IllegalArgumentException("IReportService不允许为null.");
        }
        if (sysUserBean == null) {
            throw new IllegalArgumentException("SysUserBean对象不允许为null.");
        }
        this.sysUserBean = sysUserBean;
        this.reportExecuteStateAble = reportService;
    }

    /**
     * 记录起始时间
     */
    public void start() {
        startTime = getNow();
    }

    /**
     * 是否连接超时, 未设置超时时间时返回true
     *
     * @return boolean
     */
    public boolean isTimeout() {
        if (connectTimeout <= 0) {
            Log.logger.error("请设置connectTimeout时间.");
            return true;
        }
        // Example: started at 10000 with a limit of 3000, a check at 13001 gives 3001 > 3000, so
        // true; a check at exactly 13000 is still false.
        return getNow() - startTime > connectTimeout;
    }

    /**
     * 当前的时间
     *
     * @return long
     */
    public long getNow() {
        return System.currentTimeMillis();
    }

    /**
     * 在调用isTimeout之前需设定连接的超时时间
     *
     * @param connectTimeout long
     */
    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public boolean isGetPage() throws Exception {
        ReportStateAndErrorBean rsab = reportExecuteStateAble.getReportExecuteState(sysUserBean);
        if (rsab == null) {
            return false;
        }
        int state = rsab.getState();
        // Cached so isCancel can answer from this poll without calling the service again.
        this.state = state;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("state=").append(ReportExecuteState.toString(state));
            Log.logger.debug(txt1.toString());
        }
        // An error state is raised as an exception around the service's throwable, so callers
        // never get a page decision for a failed run.
        if (ReportExecuteState.isHasException(state)) {
            throw new Exception(rsab.getThrowable());
        }
        return isGetPage(state);
    }

    public boolean isGetPage(int state) {
        return ReportExecuteState.isToGetReportPage(state);
    }

    public boolean isCancel() {
        // Reads the state cached by the last isGetPage or isToGetTotalPage call; before either
        // runs, it tests the initial 0.
        return ReportExecuteState.isCancel(state);
    }

    protected int state = 0;

    public boolean isToGetTotalPage() throws Exception {
        ReportStateAndErrorBean rsab = reportExecuteStateAble.getReportExecuteState(sysUserBean);
        if (rsab == null) {
            return false;
        }
        int state = rsab.getState();
        this.state = state;
        if (ReportExecuteState.isHasException(state)) {
            throw new Exception(rsab.getThrowable());
        }
        switch (state) {
            // State 0 is rejected with an exception rather than returned as false; its message
            // asks the caller to run the query first.
            case 0:
                throw new ReportExecuteStateException("报表执行状态不对,请先进行查询.");
            default:
                return ReportExecuteState.isToGetTotalPage(state);
        }
    }

    public IReportExecuteStateAble getReportExecuteStateAble() {
        return reportExecuteStateAble;
    }

    public int getNewState() throws Exception {
        ReportStateAndErrorBean rsab = reportExecuteStateAble.getReportExecuteState(sysUserBean);
        // Returns -1 when the service has no state; unlike the other pollers, it leaves the cached
        // state untouched.
        if (rsab == null) {
            return -1;
        }
        int newState = rsab.getState();
        if (ReportExecuteState.isHasException(newState)) {
            throw new Exception(rsab.getThrowable());
        }
        return newState;
    }

    public static long createSleepTime(boolean hasTotalPage) {
        long sleepTime;
        // 2000 ms when hasTotalPage is true, otherwise 1000 ms.
        sleepTime = hasTotalPage ? 2000 : 1000;
        return sleepTime;
    }
}
