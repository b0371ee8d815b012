/*
 * Computes the total page count of a FixPrint_1_ReportService on a separate thread, after
 * restoring the caller's year setting in this thread's session. The count itself is discarded; any
 * Throwable is logged and stored on the service with execution state 99.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * 在后台线程中计算总页数
 */
class ReportExecuteTotalPageThread extends Thread {
        private final String setYear;
        private final FixPrint_1_ReportService reportService;


    ReportExecuteTotalPageThread(FixPrint_1_ReportService reportService1, String setYear1) {
        this.reportService = reportService1;
        this.setYear = setYear1;
    }

    public void run() {
        SessionUtil.getUserInfoContext().setSetYear(this.setYear);

        try {
            this.reportService.getTotalPage();
        } catch (Throwable ex) {
            reportService.setReportExecuteState(99);
            reportService.throwableException = ex;
            Log.logger.error("", ex);
        }
    }
}
