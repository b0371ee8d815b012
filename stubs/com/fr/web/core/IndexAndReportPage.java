// Stand-in for the outside report engine's class com.fr.web.core.IndexAndReportPage.
package com.fr.web.core;

import com.fr.report.ReportPage;

public class IndexAndReportPage {
    public IndexAndReportPage() {}
    public IndexAndReportPage(int a0, Object a1) {}
    public ReportPage getReportPage() { return null; }
}
