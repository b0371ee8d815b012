/*
 * A Ctrl+P action that prints the report of its attached report pane. It returns silently when no
 * pane is attached, and any exception from printing is shown in an error box tied to the pane.
 * update sets the enabled state through ActionUtils.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class PrintReportAction extends ReportAction {
    private static final long serialVersionUID = -2407061656589849866L;

    public PrintReportAction() {
        // Delegates with a null pane, so actionPerformed does nothing until setReportPane supplies
        // one.
        this(null);
    }

    public PrintReportAction(ReportPane reportPane) {
        setReportPane(reportPane);
        setName(DesignInter.getLocText("M_File-Print_Report") + "...");
        setMnemonic('P');
        setSmallIcon(DesignUtils.getIcon("/images/file/print.png"));
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        ReportPane reportPane = super.getReportPane();
        if (reportPane == null) {
            return;
        }

        try {
            reportPane.getReport().print();
        } catch (Exception exp) {
            MessageBox.showErrorMessge(exp, reportPane);
        }
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
