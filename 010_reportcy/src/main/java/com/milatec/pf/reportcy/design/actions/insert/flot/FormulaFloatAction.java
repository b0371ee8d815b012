/*
 * Starts drawing a floating formula: actionPerformed finds the active report, builds a
 * FloatElement holding an empty Formula under a name generated from that report, and hands it to
 * startDraw. Nothing happens when no report frame is open.
 */
package com.milatec.pf.reportcy.design.actions.insert.flot;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ReportHelper;

import java.awt.event.ActionEvent;

public class FormulaFloatAction extends AbstractShapeAction {

    public FormulaFloatAction() {
        super();
        super.setName(Inter.getLocText("M_Insert-Formula"));
        super.setMnemonic('B');
        super.setSmallIcon(DesignUtils.getIcon("/images/report/formula.png"));
    }

    /**
     * The frame is fetched here only to reach the report for naming; startDraw looks the frame up
     * again on its own, so both lookups must find the same open frame.
     */
    public void actionPerformed(ActionEvent evt) {

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        if (frame == null) {
            return;
        }
        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();

        // The name comes from the "Formula" prefix checked against the current report, and the
        // formula text starts empty for later editing.
        FloatElement floatElement = new FloatElement(ReportHelper.createNextFloatElementName(
                "Formula", report), new Formula(""));
        startDraw(floatElement);
    }
}
