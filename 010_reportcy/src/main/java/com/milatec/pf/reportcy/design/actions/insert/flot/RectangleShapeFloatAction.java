/*
 * Starts drawing a floating rectangle: actionPerformed finds the active report, builds a
 * FloatElement with a RectangleShapePainter under a name generated from that report, and passes it
 * to startDraw, which sets it as the grid's drawing element. Nothing happens when no report frame
 * is open.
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
import com.fr.report.painter.shape.RectangleShapePainter;

import java.awt.event.ActionEvent;

public class RectangleShapeFloatAction extends AbstractShapeAction {

    public RectangleShapeFloatAction() {
        super();
        super.setName(Inter.getLocText("M_Insert-Shape_Rectangle"));
        super.setMnemonic('R');
        super.setSmallIcon(DesignUtils.getIcon("/images/shape_rectangle.png"));


    }


    /**
     * The frame and report are needed only to name the element; startDraw repeats the frame lookup
     * before it touches the grid.
     */
    public void actionPerformed(ActionEvent evt) {

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        if (frame == null) {
            return;
        }
        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();


        // The name uses the "Rectangle" prefix checked against the current report, and a new
        // painter is made for each element.
        FloatElement floatElement = new FloatElement(ReportHelper.createNextFloatElementName("Rectangle", report), new RectangleShapePainter());
        startDraw(floatElement);
    }
}
