/*
 * Starts drawing a floating oval: actionPerformed finds the active report, builds a FloatElement
 * with an OvalShapePainter under a name generated from that report, and passes it to startDraw,
 * which sets it as the grid's drawing element. Nothing happens when no report frame is open.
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
import com.fr.report.core.ReportHelper;
import com.fr.report.painter.shape.OvalShapePainter;

import java.awt.event.ActionEvent;

public class OvalShapeFloatAction extends AbstractShapeAction {

    public OvalShapeFloatAction() {
        super();
        super.setName(Inter.getLocText("M_Insert-Shape_Oval"));
        super.setMnemonic('O');
        super.setSmallIcon(DesignUtils.getIcon("/images/shape_oval.png"));
    }

    /**
     * The report is fetched only for naming; startDraw looks the frame up again itself before
     * setting the drawing element on the grid.
     */
    public void actionPerformed(ActionEvent evt) {

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        if (frame == null) {
            return;
        }
        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();


        // Each call builds a new painter and a name from the "Oval" prefix checked against the
        // current report's elements.
        FloatElement floatElement = new FloatElement(
            ReportHelper.createNextFloatElementName("Oval", report),
            new OvalShapePainter()
        );
        startDraw(floatElement);
    }


}
