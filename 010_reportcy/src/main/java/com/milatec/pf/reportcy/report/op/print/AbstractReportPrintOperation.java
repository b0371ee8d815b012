/*
 * Forwards client print requests (run a print job, fetch pages or page byte ranges, totals,
 * execution state, pagination, releasing data) to an IReportPrintService that is created on first
 * use and cached. In local debug or offline mode that service comes from a ReportPrintServiceProxy
 * wired with the injected reportService, so setReportService must be called before the first
 * delegated call. Otherwise the service is a bean read from a client XML definition. The user bean
 * handed to setSysUserBean is given a print service UUID if it has none, and its identity is what
 * the service keys print state on.
 */
package com.milatec.pf.reportcy.report.op.print;

import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.reportcy.common.util.Serialization;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.bs.print.ReportPrintServiceProxy;
import com.milatec.pf.reportcy.report.ibs.IReportPrintService;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.op.AbstractClientOperation;
import com.fr.report.Report;
import com.fr.report.ReportPage;

/**
 * 打印操作的公共部分，各方法委托给打印服务执行
 */
public class AbstractReportPrintOperation extends AbstractClientOperation
        implements IReportPrintService {
    /**
     * Creates a Serialization converter on the first call and returns the same instance
     * afterwards.
     */
    public IConverByteArrayAble getConverAble() {
        if (converAble == null) {
            converAble = new Serialization();
        }
        return converAble;
    }

    /**
     * 若用户尚无打印服务的UUID，则为其生成一个
     */
    public void setSysUserBean(SysUserBean sysUserBean) {
        // The superclass is given the bean first; the UUID is then written into that same bean
        // object, so the caller's bean and the stored one both carry it. An existing non-empty ID
        // is kept as is.
        super.setSysUserBean(sysUserBean);

        if (sysUserBean != null) {
            String printServiceID = sysUserBean.getPrintServiceID();
            if (StringEx.isEmpty(printServiceID)) {
                printServiceID = CellElementTools.generateUUID();
                sysUserBean.setPrintServiceID(printServiceID);
            }
        }
    }

    public AbstractReportPrintOperation() {
    }

    /**
     * Like the other delegating methods, this fails with ReportPrintException before reaching the
     * service if the service cannot be obtained.
     */
    public Object executePrintReport(SysUserBean sysUserBean, byte[] reportBytes, boolean hasTotalPage) throws Exception {
        IReportPrintService service = getReportPrintService();

        return service.executePrintReport(sysUserBean, reportBytes, hasTotalPage);
    }

    public int getCurrentPageIndex(SysUserBean sysUserBean) throws ReportPrintException {
        IReportPrintService service = getReportPrintService();

        return service.getCurrentPageIndex(sysUserBean);
    }

    /**
     * 根据页数返回ReportPage
     */
    public ReportPage getPrintReportPage(SysUserBean sysUserBean, int index) throws ReportPrintException {
        IReportPrintService service = getReportPrintService();

        return service.getPrintReportPage(sysUserBean, index);
    }

    /**
     * 根据页数，返回ReportPage的字节数组
     */
    public byte[] getPrintReportPageByte(SysUserBean sysUserBean, int index) throws ReportPrintException {
        IReportPrintService service = getReportPrintService();

        return service.getPrintReportPageByte(sysUserBean, index);
    }

    /**
     * 根据页数区间，返回ReportPage的字节数组
     */
    public byte[] getPrintReportPageByteByIndexs(SysUserBean sysUserBean, int[] indexScope) throws ReportPrintException {
        IReportPrintService service = getReportPrintService();

        return service.getPrintReportPageByteByIndexs(sysUserBean, indexScope);
    }

    public int getTotalPage(SysUserBean sysUserBean) throws ReportPrintException {
        IReportPrintService service = getReportPrintService();

        return service.getTotalPage(sysUserBean);
    }

    public ReportStateAndErrorBean getReportExecuteState(SysUserBean sysUserBean) throws Exception {
        IReportPrintService service = getReportPrintService();

        return service.getReportExecuteState(sysUserBean);
    }

    public void setReportExecuteState(int executeState) {
        Log.logger.error("此方法没有实现", new Exception());
    }

    /**
     * Only a failure to obtain the service is caught; it is logged and the method reports true.
     * Runtime exceptions from the service call itself still propagate.
     */
    public boolean releaseServerData(SysUserBean sysUserBean) {
        try {
            IReportPrintService service = getReportPrintService();
            return service.releaseServerData(sysUserBean);
        } catch (ReportPrintException ex) {
            Log.logger.error("", ex);
        }
        return true;
    }

    /**
     * Same pattern as releaseServerData: a service that cannot be obtained is logged and reported
     * as true.
     */
    public boolean releaseTableData(SysUserBean sysUserBean) {
        try {
            IReportPrintService service = getReportPrintService();
            return service.releaseTableData(sysUserBean);
        } catch (ReportPrintException ex) {
            Log.logger.error("", ex);
        }
        return true;
    }

    public void release() {
        Log.logger.error("此方法没有实现", new Exception());
    }

    protected IReportPrintService reportPrintService;

    /**
     * The cached field is assigned only after creation succeeds, so a failed attempt is retried on
     * the next call.
     */
    public IReportPrintService getReportPrintService() throws ReportPrintException {
        if (reportPrintService == null) {
            IReportPrintService service = null;
            if (IS.isLocalDebug() || IS.isOfflineApplication()) {
                //本地调试或者离线模式的情况下，采用本地服务的调用
                boolean isFirst = true;//记录是否第一次执行
                ReportPrintServiceProxy reportServiceProx = new ReportPrintServiceProxy();
                try {
                    //手工设置代理使用的报表服务
                    reportServiceProx.setReportService(reportService);
                    // Uses the sysUserBean already stored through setSysUserBean, so that method
                    // should run before the first print call.
                    service = reportServiceProx.getReportPrintService(sysUserBean, isFirst);
                    //记忆指定该代理类的服务提供者
                    service.setReportService(reportService);
                } catch (Exception ex) {
                    throw new ReportPrintException(ex);
                }
            } else {
                Object bean = null;
                // The bean is cast without a check; a bean of another type ends in
                // ClassCastException rather than ReportPrintException.
                bean = ReportBeanFactoryUtil.getBeanByXmlPath("com/milatec/pf/reportcy/report/ui/report-client.xml", "reportPrintService");
                service = (IReportPrintService) bean;
            }
            reportPrintService = service;
        }
        return reportPrintService;
    }

    public Object executeReportTotalPage(SysUserBean sysUserBean)
            throws Exception {
        IReportPrintService service = getReportPrintService();

        return service.executeReportTotalPage(sysUserBean);
    }

    public PaginationBean getPaginationBean(SysUserBean sysUserBean, int index)
            throws Exception {
        IReportPrintService service = getReportPrintService();

        return service.getPaginationBean(sysUserBean, index);
    }

    public com.fr.report.Report getReportByIndex(int index) throws Exception {
        return null;
    }


    /**
     * 注入IReportService
     */
    public IReportService reportService = null;

    public IReportService getReportService() {
        return reportService;
    }

    /**
     * @param reportService the reportService to set
     */
    public void setReportService(IReportService reportService) {
        this.reportService = reportService;
    }
}
