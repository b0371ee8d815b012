// Stands in for the report engine's print preview window (com.runqian.report.control.PrintFrame).
// The engine is not part of this build, so no preview opens.
package com.runqian.report.control;

import com.runqian.report.engine.ExtCellSet;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class PrintFrame extends JDialog {

    public PrintFrame(ExtCellSet cellSet, boolean modal, String title, JFrame owner) throws Exception {
        throw new Exception("no report engine in this build");
    }
}
