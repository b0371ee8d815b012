/*
 * Routes each print request to a per-user ReportPrintService. getReportPrintService finds or
 * builds that service. In local-debug or offline mode it builds a new one on every call from the
 * report type. Otherwise it keeps one in the user's HttpSession under the print service ID and
 * discards the old one when a request is marked first. Only executePrintReport passes
 * isFirst=true, so only it replaces the session's service; every other call reuses what the
 * session holds, or builds one when the slot is empty. The page and total-page calls wrap failures
 * in ReportPrintException, while the two release methods log them and return true.
 */
package com.milatec.pf.reportcy.report.bs.print;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.bs.AbstraceReportServiceProxy;
import com.milatec.pf.reportcy.report.bs.ReportHttpSessionBindingListener;
import com.milatec.pf.reportcy.report.dao.ReportcyDAO;
import com.milatec.pf.reportcy.report.ibs.IReportPrintService;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.ibs.IReportServiceProxy;
import com.milatec.pf.reportcy.summary.rstatic.service.bs.print.RuntimeStaticReportPrintService;
import com.fr.report.ReportPage;

import javax.servlet.http.HttpSession;

/**
 * 打印服务代理: 按用户session取得或创建ReportPrintService,并把请求转给它。
 */
public class ReportPrintServiceProxy extends AbstraceReportServiceProxy implements IReportPrintService {
    /**
     * Passed to every print service built by getReportPrintServiceByType, so it must be set before
     * the first print call.
     */
    protected IReportServiceProxy reportServiceProxy = null;

    public Object executePrintReport(SysUserBean sysUserBean, byte[] transferBytes, boolean hasTotalPage) throws Exception {
        // True makes getReportPrintService release and drop any service already stored for this
        // print service ID, so each new print starts from a freshly built service.
        boolean isFirst = true;

        ReportPrintService printService = getReportPrintService(sysUserBean, isFirst);
        return printService.executePrintReport(sysUserBean, transferBytes, hasTotalPage);
    }

    /**
     * Returns null when the session slot holds an object that is not a ReportPrintService;
     * getReportExecuteState and releaseServerData are the callers that check for that.
     */
    public ReportPrintService getReportPrintService(SysUserBean sysUserBean, boolean isFirst) throws Exception {
        ReportPrintService reportService = null;

        initOnce();

        if (IS.isLocalDebug() || IS.isOfflineApplication()) {
            String reportID = sysUserBean.getReportId();
            String reportType = sysUserBean.getReportType();
            // 强制修改当前的类型
            reportType = getReportType(reportID, reportType);
            // Nothing is stored here, and this branch sets no SysUserBean or data source, so each
            // local or offline call works on a new object.
            reportService = getReportPrintServiceByType(reportType);
            if (reportService == null) {
                throw new ReportException("服务器初始化reportService对象出错.");
            }
            // 设置dao对此对象
            this.setReportcyDAO(new ReportcyDAO());
        } else {
            HttpSession httpSession = this.getSessionByUser(sysUserBean.getUserId());
            String printServiceId = sysUserBean.getPrintServiceID();

            // The message carries userId, reportId and printServiceId, because the request cannot
            // be matched to a service without a session.
            if (httpSession == null) {
                StringBuffer str = new StringBuffer();
                str.append("范围端无法得到userId=").append(sysUserBean.getUserId()).append("的session对象.");
                str.append("(请求reportID=").append(sysUserBean.getReportId());
                str.append("请求的serviceId=").append(printServiceId).append(")");
                throw new Exception(str.toString());
            }

            // 首次请求时,先释放并清除session中旧的打印服务
            if (isFirst == true) {
                // Order matters: the old service is released first, then the attribute is cleared,
                // so the getAttribute below sees null and takes the build branch.
                removeReportServiceAndRelease(httpSession, printServiceId);
                httpSession.setAttribute(printServiceId, null);
            }

            // 从session中取已有的打印服务,没有则新建
            Object sessionObject = httpSession.getAttribute(printServiceId);
            if (sessionObject != null) {
                if (!(sessionObject instanceof ReportPrintService)) {
                    // A foreign object under this key is left in place and yields null instead of
                    // an exception.
                    return null;
                }
                reportService = (ReportPrintService) sessionObject;
            } else {
                String reportID = sysUserBean.getReportId();
                String reportType = sysUserBean.getReportType();
                // 强制修改当前的类型
                reportType = getReportType(reportID, reportType);
                // A null result means the type is one of those getReportPrintServiceByType maps to
                // no print service.
                reportService = getReportPrintServiceByType(reportType);
                if (reportService == null) {
                    throw new ReportException("服务器初始化reportService对象出错.");
                }
                /* 1、设置SysUserBean对象到创建的ReportPrintService中 */
                reportService.setSysUserBean(sysUserBean);
                /* 2、设置数据源对象到创建的ReportPrintService中 */
                reportService.setDataSource(this.dataSource);
                /* 3、设置httpSessionBindingListener */
                // 绑定session remove被激活
                ReportHttpSessionBindingListener reportHttpSessionBindingListener = new ReportHttpSessionBindingListener(reportService);
                // The listener sits under its own key from getBindingListenerSessionKeyID, next to
                // the service, so the two can coexist in the session.
                httpSession.setAttribute(this.getBindingListenerSessionKeyID(printServiceId), reportHttpSessionBindingListener);
                httpSession.setAttribute(printServiceId, reportService);

                /*
                 * 4、设置reportService对内部
                 */
                Object sessionObject_Service = httpSession.getAttribute(sysUserBean.getServiceId());
                if (sessionObject_Service != null && (sessionObject_Service instanceof IReportService)) {
                    IReportService rs = (IReportService) sessionObject_Service;
                    reportService.setReportService(rs);
                }
            }
        }
        return reportService;
    }

    public int getCurrentPageIndex(SysUserBean sysUserBean) throws ReportPrintException {
        boolean isFirst = false;
        try {
            ReportPrintService printService = getReportPrintService(sysUserBean, isFirst);
            return printService.getCurrentPageIndex(sysUserBean);
        } catch (Exception ex) {
            throw new ReportPrintException(ex);
        }
    }

    public ReportPage getPrintReportPage(SysUserBean sysUserBean, int index) throws ReportPrintException {
        try {
            byte[] transferBytes = getPrintReportPageByte(sysUserBean, index);
            // The page travels as bytes and is deserialized here. Any result that is not a
            // ReportPage, including null, gives null rather than an exception.
            Object object = IoUtil.readObjectFromByteArray(transferBytes);
            if (!(object instanceof ReportPage)) {
                return null;
            }
            return (ReportPage) object;
        } catch (Exception ex) {
            throw new ReportPrintException(ex);
        }
    }

    public byte[] getPrintReportPageByte(SysUserBean sysUserBean, int index) throws ReportPrintException {
        boolean isFirst = false;
        try {
            ReportPrintService printService = getReportPrintService(sysUserBean, isFirst);
            return printService.getPrintReportPageByte(sysUserBean, index);
        } catch (Exception ex) {
            throw new ReportPrintException(ex);
        }
    }

    /**
     * indexScope is passed through unchanged; its meaning is up to the print service.
     */
    public byte[] getPrintReportPageByteByIndexs(SysUserBean sysUserBean, int[] indexScope) throws ReportPrintException {
        boolean isFirst = false;
        try {
            ReportPrintService printService = getReportPrintService(sysUserBean, isFirst);
            return printService.getPrintReportPageByteByIndexs(sysUserBean, indexScope);
        } catch (Exception ex) {
            throw new ReportPrintException(ex);
        }
    }

    public int getTotalPage(SysUserBean sysUserBean) throws ReportPrintException {
        boolean isFirst = false;
        try {
            ReportPrintService printService = getReportPrintService(sysUserBean, isFirst);
            return printService.getTotalPage(sysUserBean);
        } catch (Exception ex) {
            throw new ReportPrintException(ex);
        }
    }

    /**
     * Unlike the page calls, lookup failures propagate unwrapped. Only a missing service is
     * handled, by logging at info level and returning null.
     */
    public ReportStateAndErrorBean getReportExecuteState(SysUserBean sysUserBean) throws Exception {
        boolean isFirst = false;
        // recall get ReportService
        ReportPrintService printService = getReportPrintService(sysUserBean, isFirst);
        ReportStateAndErrorBean bean = null;
        if (printService == null) {
            StringBuffer str = new StringBuffer(200);
            str.append("无法得到ReportPrintService对象,rs=null了, ").append(",sysUserBean=").append(sysUserBean);
            Log.logger.info(str.toString());
            return null;
        }
        bean = printService.getReportExecuteState(sysUserBean);
        if (Log.isInfoEnabled()) {
            StringBuffer txt = new StringBuffer();
            // The hash code identifies which service instance answered, so it can be matched
            // against other log lines.
            txt.append("rs.hashcode=").append(printService.hashCode());
            txt.append("\t").append(bean).append("\tsysUserBean=").append(sysUserBean);
            Log.logger.info(txt.toString());
        }
        return bean;
    }

    /**
     * The log line is written before the lookup, so it appears even when no service is found.
     */
    public boolean releaseServerData(SysUserBean sysUserBean) {
        if (Log.isInfoEnabled()) {
            StringBuffer str = new StringBuffer("----------释放了打印服务--------------ServiceId=");
            str.append(sysUserBean.getServiceId()).append("\t");
            Log.logger.info(str.toString());
        }

        boolean isFirst = false;
        try {
            ReportPrintService printService = getReportPrintService(sysUserBean, isFirst);

            if (printService == null) {
                // False is returned only when the session slot held a non-print-service object.
                return false;
            }
            return printService.releaseServerData(sysUserBean);
        } catch (Exception ex) {
            Log.logger.error(ex);
            // Any exception from the lookup or the release is logged and reported as true.
            return true;
        }
    }

    public boolean releaseTableData(SysUserBean sysUserBean) {
        boolean isFirst = false;
        try {
            ReportPrintService printService = getReportPrintService(sysUserBean, isFirst);
            // This method has no null check; any exception from the lookup or the release is
            // logged and reported as true.
            return printService.releaseTableData(sysUserBean);
        } catch (Exception ex) {
            Log.logger.error(ex);
            return true;
        }
    }

    public IReportServiceProxy getReportServiceProxy() {
        return reportServiceProxy;
    }

    public void setReportServiceProxy(IReportServiceProxy reportServiceProxy) {
        this.reportServiceProxy = reportServiceProxy;
    }

    // 不实现此方法
    public void setReportExecuteState(int executeState) {
    }

    // 不实现此方法
    public void release() {
    }

    /**
     * Maps the type case-insensitively, so "rstatic" also matches RSTATIC. FUNC_FILL, FIX_PRINT,
     * SIMPLE_DETAIL_QUERY, BIG_DATA_DYNAMIC, MUILT_SHEET and EMPTY_REPORT give null, which the
     * caller turns into a ReportException. Any unlisted type, including null, falls back to a
     * GROUP_REPORT_BOTH service and logs an error with a stack trace.
     */
    private ReportPrintService getReportPrintServiceByType(String reportType) {
        ReportPrintService reportPrintService = null;

        if ("FUNC_FILL".equalsIgnoreCase(reportType) ||
                "FIX_PRINT".equalsIgnoreCase(reportType) ||
                "SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType) ||
                "BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType) ||
                "MUILT_SHEET".equalsIgnoreCase(reportType) ||
                "EMPTY_REPORT".equalsIgnoreCase(reportType)) {
            // 这些类型不生成打印服务
        } else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
            reportPrintService = new GroupReport_6_PrintService(reportType);
        } else if ("RSTATIC".equalsIgnoreCase(reportType)) {
            reportPrintService = new RuntimeStaticReportPrintService(reportType);
        } else {
            // 默认值为如下
            reportPrintService = new GroupReport_6_PrintService("GROUP_REPORT_BOTH");
            Log.logger.error("", new Exception("没有对应的类型来生成reportService对象"));
        }

        if (reportPrintService != null) {
            // Every new service gets this proxy's values; getReportPrintService may later swap the
            // report service for the one found in the session.
            reportPrintService.setReportServiceProxy(reportServiceProxy);
            reportPrintService.setReportService(this.reportService);
        }
        return reportPrintService;
    }

    public Object executeReportTotalPage(SysUserBean sysUserBean) throws Exception {
        boolean isFirst = false;
        try {
            ReportPrintService printService = getReportPrintService(sysUserBean, isFirst);
            return printService.executeReportTotalPage(sysUserBean);
        } catch (Exception ex) {
            // Rethrown as is, so callers see the original exception type rather than
            // ReportPrintException.
            throw ex;
        }
    }

    /**
     * 取分页信息
     */
    public PaginationBean getPaginationBean(SysUserBean sysUserBean, int currentpage) throws Exception {
        boolean isFirst = false;
        try {
            ReportPrintService printService = getReportPrintService(sysUserBean, isFirst);
            // currentpage is passed through unchanged; paging rules live in the print service.
            return printService.getPaginationBean(sysUserBean, currentpage);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Proxy-wide default copied into each new print service; in session mode the user's own query
     * service overrides it when present.
     */
    public IReportService reportService = null;

    public IReportService getReportService() {
        return reportService;
    }

    public void setReportService(IReportService reportService) {
        this.reportService = reportService;
    }
}
