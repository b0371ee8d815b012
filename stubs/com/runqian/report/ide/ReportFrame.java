// Stands in for the report engine's report designer window (com.runqian.report.ide.ReportFrame).
// The designer is not part of this build: it opens no window and accepts no licence.
package com.runqian.report.ide;

import javax.swing.JFrame;

public class ReportFrame extends JFrame {

    public ReportFrame(String fileName, boolean readOnly, String licenseFileName) throws Exception {
        throw new Exception("no report designer in this build");
    }
}
