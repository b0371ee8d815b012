/*
 * Runs a fixed-print computation of a report on its own thread for FixPrint_1_ReportService. It
 * copies the caller's year setting into this thread's session context, deserializes the client
 * report into the service's report field and calls initPageIterator. Any failure is logged and
 * stored on the service with state 99 for callers that poll it.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * 在后台线程中按固定打印方式计算报表
 */
class ReportExecuteThread extends Thread
{
    private final String setYear;
    private final byte[] reportBytes;
    private final FixPrint_1_ReportService reportService;

    ReportExecuteThread(String setYear1, byte[] reportBytes1,
            FixPrint_1_ReportService reportService1)
    {
        this.reportService = reportService1;

        this.setYear = setYear1;
        this.reportBytes = reportBytes1;
    }

    public void run() {
        SessionUtil.getUserInfoContext().setSetYear(this.setYear);

        try {
            this.reportService.report = ReportTools.getClientReport(this.reportBytes);

            boolean previewByDummyReportSettings = false;
            boolean fromFix = true;

            this.reportService.initPageIterator(previewByDummyReportSettings, fromFix);
        } catch (Exception ex) {
            Log.logger.error("", ex);
            this.reportService.setReportExecuteState(99);
            this.reportService.throwableException = ex;
        }
    }
}
