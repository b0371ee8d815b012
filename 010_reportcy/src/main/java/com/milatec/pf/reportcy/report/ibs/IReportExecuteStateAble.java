/*
 * Reads a remote report's run state and error for a given user, and sets that state as an int
 * value.
 */
package com.milatec.pf.reportcy.report.ibs;

import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.SysUserBean;

public interface IReportExecuteStateAble {

    /**
     * 获得当前远程报表[运行]状态. <br>
     * 
     * 
     */
    public ReportStateAndErrorBean getReportExecuteState(SysUserBean sysUserBean) throws Exception;

    public void setReportExecuteState(int stateValue);
}
