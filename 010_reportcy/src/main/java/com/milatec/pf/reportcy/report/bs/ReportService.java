package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.report.ibs.IReportService;

/**
 * Base class of the server-side report services that are kept per user session
 * and served through {@link ReportServiceProxy}.
 */
public abstract class ReportService extends AbstractServerOperation implements
		IReportService {
}
