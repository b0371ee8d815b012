// Stands in for the report engine's report designer window (com.runqian.report.ide.ReportFrame).
// The designer is not part of this build: it accepts no licence and never shows (setVisible does
// nothing), so a caller waiting for the designer to close goes on at once, with nothing designed.
package com.runqian.report.ide;

import javax.swing.JFrame;

public class ReportFrame extends JFrame {

    public ReportFrame(String fileName, boolean readOnly, String licenseFileName) throws Exception {
        System.err.println("no report designer in this build");
    }

    public void setVisible(boolean visible) {
    }
}
