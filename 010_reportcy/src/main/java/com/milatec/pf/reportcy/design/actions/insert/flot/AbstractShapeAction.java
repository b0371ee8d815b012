/*
 * Base for float-element insert actions: subclasses build a FloatElement and pass it to startDraw,
 * which sets it as the drawing element on the grid of the active report frame. Enable state uses
 * the same report check as the cell actions.
 */
package com.milatec.pf.reportcy.design.actions.insert.flot;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;

public abstract class AbstractShapeAction extends ReportAction {

    public AbstractShapeAction() {
        super();
    }

    /**
     * Finds the active frame through DesignerContext rather than a stored pane, and does nothing
     * when no report frame is open; a null element goes straight to the grid, as
     * NoneShapeFloatAction relies on.
     */
    public void startDraw(FloatElement floatElement) {

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        if (frame == null) {
            return;
        }
        ReportPane reportPane = frame.getReportPane();
        reportPane.getGrid().setDrawingFloatElement(floatElement);

    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
