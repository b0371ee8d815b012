/*
 * Holds the shared state of a server-side report operation: the user, data source, report type, an
 * integer execution state with its last exception, a cancel flag and a byte-array converter.
 * Callers poll getReportExecuteState to get the state code wrapped in a ReportStateAndErrorBean,
 * with the stored exception attached only when ReportExecuteState classifies the code as an error.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.ifun.IReleaseServerData;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.util.Serialization;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.ibs.IReportExecuteStateAble;
import com.milatec.pf.reportcy.report.op.ReportExecuteState;

import javax.sql.DataSource;

public abstract class AbstractServerOperation implements IReportExecuteStateAble, IReleaseServerData {
    protected SysUserBean sysUserBean;
    protected DataSource dataSource;

    public Throwable throwableException;
    public int reportExecuteState = 0;

    protected String reportType;

    /**
     * The accessors are synchronized, so a cancel set on one thread becomes visible to the thread
     * running the operation.
     */
    protected boolean isCancel = false;

    protected IConverByteArrayAble converAble = null;

    public void setSysUserBean(SysUserBean sysUserBean) {
        this.sysUserBean = sysUserBean;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The sysUserBean parameter is not used; the result comes from this object's fields.
     */
    public ReportStateAndErrorBean getReportExecuteState(SysUserBean sysUserBean) throws Exception {
        ReportStateAndErrorBean errorBean = new ReportStateAndErrorBean(reportExecuteState);
        if (ReportExecuteState.isHasException(reportExecuteState)) {
            errorBean.setThrowable(throwableException);
        }
        return errorBean;
    }

    public synchronized void setReportExecuteState(int reportExecuteState) {
        this.reportExecuteState = reportExecuteState;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * No-op by default.
     */
    public void release() {
    }

    public SysUserBean getSysUserBean() {
        return sysUserBean;
    }

    public synchronized boolean isCancel() {
        return isCancel;
    }

    public synchronized void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    /**
     * Falls back to a Serialization instance, created on first use, when no converter was set.
     */
    public IConverByteArrayAble getConverAble() {
        if (converAble == null) {
            converAble = new Serialization();
        }
        return converAble;
    }

    /**
     * Only the converter is stored; the user argument is ignored.
     */
    public void setConverAble(SysUserBean sysUserBean, IConverByteArrayAble converAble) {
        this.converAble = converAble;
    }
}
