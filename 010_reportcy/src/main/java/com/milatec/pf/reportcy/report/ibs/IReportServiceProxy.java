/*
 * Hands out the IReportService for a user, taking an addToMap flag.
 */
package com.milatec.pf.reportcy.report.ibs;

import com.milatec.pf.reportcy.object.SysUserBean;

public interface IReportServiceProxy {

    public IReportService getReportService(SysUserBean sysUserBean, boolean addToMap) throws Exception;
}
