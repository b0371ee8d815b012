/*
 * Print-side contract for a client report that combines preview and style-cache access. It returns
 * page bytes for one page or for an array of pages, reports the current page index and the total
 * page count, and gets and sets an execution state. It can also release server data and table data
 * and holds the report service.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.ifun.style.IGetStyleCatchAble;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewAble;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.report.ibs.IReportService;

public abstract interface IClientReportPrintAble extends IPreviewAble, IGetStyleCatchAble {
    /**
     * The int overload and the int-array overload both return a single byte array.
     */
    public abstract byte[] getPrintReportPageByte(int paramInt)
            throws ReportPrintException;

    public abstract byte[] getPrintReportPageByte(int[] paramArrayOfInt)
            throws ReportPrintException;

    public abstract int getCurrentPageIndex()
            throws ReportPrintException;

    public abstract int getTotalPage()
            throws ReportPrintException;

    public abstract ReportStateAndErrorBean getReportExecuteState()
            throws Exception;

    /**
     * The setter takes a plain int while the getter returns a ReportStateAndErrorBean and may
     * throw, so the two do not form a matching property.
     */
    public abstract void setReportExecuteState(int paramInt);

    /**
     * Both release methods report their result as a boolean and declare no exception.
     */
    public abstract boolean releaseServerData();

    public abstract boolean releaseTableData();

    public abstract IReportService getReportService();

    public abstract void setReportService(IReportService paramIReportService);
}
