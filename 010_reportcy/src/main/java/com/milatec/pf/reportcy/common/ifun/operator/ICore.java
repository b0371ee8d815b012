/*
 * Core report-runtime contract that the client operation builds on. It joins runtime SQL lookup,
 * toolbar creation and two release contracts. It adds user info, display and UI access, a
 * byte-array converter, query results by index or by default, a cancel flag, execution of a
 * Report, the current report, pagination, retro listeners, an int query mode and a step-value
 * sink.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.ifun.IReleaseServerDataClient;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.op.RetroListener;
import com.fr.report.Report;

public abstract interface ICore extends IGetRuntimeSQLAble, ICreateToolbarAble, IRelease, IReleaseServerDataClient {
    public abstract SysUserBean getSysUserBean();

    public abstract void setPluginPanel(IPluginPanel paramIPluginPanel);

    public abstract IDisplay getDisplay();

    public abstract IReportComponentUi getReportComponentUi();

    public abstract IConverByteArrayAble getConverAble();

    public abstract void setConverAble(IConverByteArrayAble paramIConverByteArrayAble);

    public abstract QueryResult getResultByIndex(int paramInt)
            throws Exception;

    /**
     * A plain flag pair; the interface does not say how execute responds to it.
     */
    public abstract boolean isCancel();

    public abstract void setCancel(boolean paramBoolean);

    /**
     * Takes a Report and returns a Report, and may throw any Exception. The contract does not
     * require the same instance to be returned.
     */
    public abstract Report execute(Report paramReport)
            throws Exception;

    public abstract boolean isPreviewByDesign();

    public abstract void setPreviewByDesign(boolean paramBoolean);

    public abstract Report getNowReport();

    public abstract void setNowReport(Report paramReport);

    public abstract IComponentOperator getComponentOperator();

    public abstract PaginationBean getPaginationBean(int paramInt, boolean paramBoolean)
            throws Exception;

    /**
     * Listeners are added one at a time and read back as an array; there is no method to remove
     * one.
     */
    public abstract void addRetroLisenter(RetroListener paramRetroListener);

    public abstract RetroListener[] getRetroListeners();

    public abstract int getQueryMode();

    public abstract void setQueryMode(int paramInt);

    public abstract QueryResult getDefaultResult()
            throws Exception;

    public abstract void setStepsValueAble(IStepsValueAble paramIStepsValueAble);
}
