// Stands in for the report engine's web settings (com.runqian.report.view.ReportCalculator): the
// folder of the report files, the web application's reportFileHome parameter.
package com.runqian.report.view;

import javax.servlet.ServletContext;

public class ReportCalculator {

    public static ServletContext application;

    private static String reportFileHome;

    public static String getReportFileHome() {
        return reportFileHome;
    }

    public static void reloadConfig() {
        reportFileHome = application.getInitParameter("reportFileHome");
    }
}
