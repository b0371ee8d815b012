/*
 * File-menu action that closes a report through the designer frame held in DesignerContext. Its
 * enabled state comes from ActionUtils.checkContainReportEnabled.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

public class CloseReportAction extends ReportAction {

    private static final long serialVersionUID = 8685778934900242679L;

    public CloseReportAction() {
        this(null);
    }

    public CloseReportAction(ReportPane reportPane) {
        super();

        setReportPane(reportPane);

        setName(DesignInter.getLocText("M_File-Close_Report")); //$NON-NLS-1$
        setMnemonic('C');
    }

    /**
     * The bound report pane is not consulted here; the frame's closeReport decides what is closed.
     */
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame frame = DesignerContext.getDesignerFrame();
        // With no designer frame registered there is nothing to close, so the click is silently
        // ignored.
        if (frame == null)
            return;
        frame.closeReport();
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);

    }

}
