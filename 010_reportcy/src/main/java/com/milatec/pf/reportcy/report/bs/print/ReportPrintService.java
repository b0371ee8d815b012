/*
 * Abstract base for print services that read query results from an associated IReportService
 * instead of holding them. Both runtime getters fetch that service through getReportService(),
 * fail with an exception when it is null, and delegate only if it also implements the matching
 * capability interface. The proxy and the report service are injected through the setters before
 * the getters are used.
 */
package com.milatec.pf.reportcy.report.bs.print;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.object.CellColumnBean;
import com.milatec.pf.reportcy.report.bs.AbstractServerOperation;
import com.milatec.pf.reportcy.report.ibs.IReportCellColumnBeanArray;
import com.milatec.pf.reportcy.report.ibs.IReportPrintService;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.ibs.IReportServiceProxy;
import com.milatec.pf.reportcy.report.ibs.IReportTableDataAble;
import com.fr.data.TableData;

// 打印服务基类,运行时数据通过关联的IReportService取得
public abstract class ReportPrintService extends AbstractServerOperation implements IReportPrintService {
    /**
     * Set by ReportPrintServiceProxy when it builds a print service; none of this class's own
     * methods read it.
     */
    protected IReportServiceProxy reportServiceProxy = null;

    // 关联的报表服务对象,运行时数据从此对象取得
    protected IReportService reportService;

    // 是否有总页数
    protected boolean hasTotalPage = false;

    public IReportServiceProxy getReportServiceProxy() {
        return reportServiceProxy;
    }

    public void setReportServiceProxy(IReportServiceProxy reportServiceProxy) {
        this.reportServiceProxy = reportServiceProxy;
    }

    /**
     * 获取当前(执行查询后结果)的runtime数据
     *
     * @return TableData
     * @throws Exception
     */
    public TableData getCurrentRuntimeTableData() throws Exception {
        boolean isFirst = false;

        // Uses the getter rather than the field, so a subclass that overrides getReportService
        // changes where runtime data comes from.
        IReportService reportService = getReportService();
        if (reportService == null) {
            throw new ReportException("无法得到服务器端的IReportService对象.");
        }

        //判断此rs是否实现了IReportTableDataAble
        if (reportService instanceof IReportTableDataAble) {
            IReportTableDataAble reportTableDataAble = (IReportTableDataAble) reportService;
            return reportTableDataAble.getCurrentRuntimeTableData();
        } else {
            throw new ReportException("reportService对象没有实现IReportTableDataAble接口,代码错误.");
        }
    }

    /**
     * 得到运行时的列信息
     *
     * @return CellColumnBean数组
     */
    public CellColumnBean[] getCurrentRuntimeCellColumnBeanArray() throws Exception {
        // Same lookup and null check as getCurrentRuntimeTableData; the two methods differ only in
        // the capability interface they require.
        IReportService reportService = getReportService();
        if (reportService == null) {
            throw new ReportException("无法得到服务器端的IReportService对象.");
        }

        //判断此rs是否实现了IReportCellColumnBeanArray
        if (reportService instanceof IReportCellColumnBeanArray) {
            IReportCellColumnBeanArray reportTableDataAble = (IReportCellColumnBeanArray) reportService;
            return reportTableDataAble.getCurrentRuntimeCellColumnBeanArray();
        } else {
            throw new Exception("reportService对象没有实现IReportCellColumnBeanArray接口,代码错误.");
        }
    }

    public IReportService getReportService() {
        return reportService;
    }

    public void setReportService(IReportService reportService) {
        this.reportService = reportService;
    }
}
