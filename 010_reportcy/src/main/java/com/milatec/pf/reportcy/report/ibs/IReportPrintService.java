/*
 * Print-side service for a report. It runs a report from its raw bytes for a user, then serves
 * printed pages by index, either as bytes or as ReportPage objects, and reports the current page
 * and the page total. It also holds the IReportService it works with. It takes on state, release
 * and total-page contracts from the interfaces it extends.
 */
package com.milatec.pf.reportcy.report.ibs;

import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.ifun.IReleaseServerData;
import com.milatec.pf.reportcy.common.ifun.ITotalPageAble;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.fr.report.ReportPage;

public interface IReportPrintService extends IReportExecuteStateAble, IReleaseServerData, ITotalPageAble {

    public Object executePrintReport(final SysUserBean sysUserBean, final byte[] originalData, final boolean isCashReport)
            throws Exception;

    public byte[] getPrintReportPageByte(SysUserBean sysUserBean, final int pageIndex) throws ReportPrintException;

    //多页
    public byte[] getPrintReportPageByteByIndexs(SysUserBean sysUserBean, int[] pageIndexs) throws ReportPrintException;

    public ReportPage getPrintReportPage(SysUserBean sysUserBean, final int pageIndex) throws ReportPrintException;

    public int getCurrentPageIndex(SysUserBean sysUserBean) throws ReportPrintException;

    public int getTotalPage(SysUserBean sysUserBean) throws ReportPrintException;

    public IReportService getReportService();

    public void setReportService(IReportService reportService);
}
