// Stands in for the report engine's on-screen report view (com.runqian.report.usermodel.CSReport).
// The engine is not part of this build, so no report is shown.
package com.runqian.report.usermodel;

import javax.swing.JScrollPane;

public class CSReport {

    public CSReport(Report report) throws Exception {
        throw new Exception("no report engine in this build");
    }

    public JScrollPane getDisplayPane() {
        throw new UnsupportedOperationException("no report engine in this build");
    }
}
