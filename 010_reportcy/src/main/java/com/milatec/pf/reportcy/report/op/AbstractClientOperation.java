/*
 * Base for client-side report operations, holding the state they share. This covers the current
 * user, the report in hand, the cancel and total-page flags, a byte converter, a UI component and
 * an optional progress sink. Report id and type are read from the user bean and are null when no
 * user is set. Progress updates reach the sink only when one has been set.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.fr.report.Report;

public abstract class AbstractClientOperation implements IRelease {

    protected IConverByteArrayAble converAble = null;

    public static final String XML_PATH = "com/milatec/pf/reportcy/report/ui/report-client.xml";
    public static final String BEAN_NAME_EXECUTE_CLIENT = "previewReport";
    public static final String BEAN_NAME_EXECUTE_SERVER = "sys.preview";
    public static final String BEAN_NAME_PRINT_CLIENT = "reportPrintService";
    public static final String BEAN_NAME_PRINT_SERVER = "report.printServiceBean";

    protected SysUserBean sysUserBean;

    protected boolean isCancel = false;

    protected boolean hasTotalPage = false;

    protected Report nowReport;

    protected IReportComponentUi reportComponentUi;

    protected IStepsValueAble progress;

    /**
     * Access to the cancel flag is synchronized, so a cancel set on one thread is seen by an
     * operation running on another.
     */
    public synchronized boolean isCancel() {
        return this.isCancel;
    }

    public synchronized void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    public SysUserBean getSysUserBean() {
        return sysUserBean;
    }

    public void setSysUserBean(SysUserBean sysUserBean) {
        this.sysUserBean = sysUserBean;
    }

    public boolean isHasTotalPage() {
        return hasTotalPage;
    }

    public void setHasTotalPage(boolean hasTotalPage) {
        this.hasTotalPage = hasTotalPage;
    }

    public String getReportId() {
        return sysUserBean == null ? null : sysUserBean.getReportId();
    }

    public String getReportType() {
        return sysUserBean == null ? null : sysUserBean.getReportType();
    }

    public Report getNowReport() {
        return this.nowReport;
    }

    public void setNowReport(Report report) {
        this.nowReport = report;
    }

    public IConverByteArrayAble getConverAble() {
        return converAble;
    }

    public void setConverAble(IConverByteArrayAble converAble) {
        this.converAble = converAble;
    }

    public IReportComponentUi getReportComponentUi() {
        return reportComponentUi;
    }

    public void setStepsValueAble(IStepsValueAble progress) {
        this.progress = progress;
    }

    /**
     * Builds a state one step past the sink's current value, for example from 4 to 5, with the
     * given message, and sends it through updateStepsValues. With no sink set, nothing is built
     * and the message is never read.
     */
    public void updateProgressMessage(StringBuffer message) {
        if (progress != null) {
            ProgressStepsValueState vs = new ProgressStepsValueState();
            vs.setMessage(message.toString());
            vs.setStepsValue(progress.getStepsValue() + 1);
            updateStepsValues(vs);
        }
    }

    public void updateStepsValues(ProgressStepsValueState state) {
        if (progress != null) {
            progress.updateStepsValues(state);
        }
    }
}
