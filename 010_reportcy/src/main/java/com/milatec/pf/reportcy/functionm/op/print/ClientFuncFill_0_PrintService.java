/*
 * Implements IClientReportPrintAble as a no-op: every print, preview, page-setup and setter method
 * returns without doing anything, and every query answers with a fixed default of null, 0 or
 * false. No fields are kept, so calls share no state and may come in any order. For example,
 * setReportService has no effect on what getReportService returns. Callers that use the results
 * must cope with null reports, pages, beans and byte arrays, and with a page count of zero.
 */
package com.milatec.pf.reportcy.functionm.op.print;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;

import java.awt.print.PrinterException;

public class ClientFuncFill_0_PrintService implements IClientReportPrintAble
{

    /**
     * Ignores the report, printer settings and progress sink, so no progress steps are reported
     * and no PrinterException is thrown here.
     */
    public void doPrint(Report report, PrinterRuntimeBean printerRuntimeBean, IStepsValueAble progress)
        throws PrinterException
    {
    }

    public void printReportPage(boolean settingChanged, boolean previewPrint, boolean previewAllPage)
        throws PrinterException
    {
    }

    public void previewReport(int executeType, boolean valueChanged)
        throws Exception
    {
    }

    public int getTotalPage()
        throws ReportPrintException
    {
        // A total of zero pages comes back whatever the report, so page loops driven by this value
        // run no iterations.
        return 0;
    }

    public void setReportExecuteState(int reportExecuteState)
    {
    }

    public ReportStateAndErrorBean getReportExecuteState()
        throws Exception
    {
        return null;
    }

    public boolean releaseServerData()
    {
        // Reports false on every call; this class holds no server data to release.
        return false;
    }

    public boolean releaseTableData()
    {
        return false;
    }

    public void doPageSetup()
    {
    }

    public PaginationBean getPaginationBean(int index, boolean withEntriesTotal)
        throws Exception
    {
        return null;
    }

    public byte[] getPrintReportPageByte(int i)
        throws ReportPrintException
    {
        return null;
    }

    /**
     * The array overload behaves like the single-index one: no page indexes are read and null
     * comes back.
     */
    public byte[] getPrintReportPageByte(int index[])
        throws ReportPrintException
    {
        return null;
    }

    public PaginationBean getPaginationBean(SysUserBean bean, int index)
        throws Exception
    {
        return null;
    }

    public String getReportId()
    {
        return null;
    }

    public com.fr.report.Report getNowReport()
    {
        return null;
    }

    public com.fr.report.Report getServerReport(boolean isUseReport, boolean cache)
    {
        return null;
    }

    public int getCurrentPageIndex()
        throws com.milatec.pf.reportcy.common.exception.ReportPrintException
    {
        return 0;
    }

    public RuntimeSqlBean getServerReportSql()
        throws Exception
    {
        return null;
    }

    public ReportPage getReportPage(int executeType)
        throws ReportException
    {
        return null;
    }

    public ReportPage getReportPageWithCacheStyle(int page)
        throws ReportException
    {
        return null;
    }

    public IStyleCacheAble getStyleCatchAble()
    {
        return null;
    }

    public int getTotalResult()
        throws ReportException
    {
        return 0;
    }

    public String getReportType()
    {
        return null;
    }

    public Object getResultObj(int resultIndex)
        throws ReportException
    {
        return null;
    }

    public java.lang.Object executePrintReport(com.fr.report.Report r, boolean b) throws java.lang.Exception {
        return null;
    }

    public java.lang.Object executeReportTotalPage(SysUserBean sysUserBean) throws java.lang.Exception {
        return null;
    }

    public IReportService getReportService() {
        return null;
    }

    /**
     * Returns null rather than the settings passed in, so callers that chain the result lose the
     * original object.
     */
    public com.fr.report.ReportSettings updateReportSettings(com.fr.report.ReportSettings rs) {
        return null;
    }

    /**
     * The service is discarded; nothing is stored for later calls to read.
     */
    public void setReportService(IReportService reportService) {

    }
}
