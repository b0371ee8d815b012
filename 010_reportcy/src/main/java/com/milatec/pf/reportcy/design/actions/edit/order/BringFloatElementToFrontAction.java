/*
 * Menu action that places the selected floating element in front of all others in the report.
 * Enabling follows AbstractFloatElementOrderAction, and executeAction reads the current selection
 * from the pane it receives.
 */
package com.milatec.pf.reportcy.design.actions.edit.order;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 前置该浮动元素
 */
public class BringFloatElementToFrontAction extends AbstractFloatElementOrderAction {

    private static final long serialVersionUID = -2767750663966842189L;

    public BringFloatElementToFrontAction() {
        this(null);
    }

    public BringFloatElementToFrontAction(ReportPane reportPane) {
        super();

        setReportPane(reportPane);

        setName(DesignInter.getLocText("M_Edit-Bring_to_Front")); //$NON-NLS-1$
        setMnemonic('t');
        setSmallIcon(DesignUtils.getIcon("/images/m_format/bringToFront.png")); //$NON-NLS-1$
    }


    @Override
    public boolean executeAction(EventObject evt, ReportPane reportPane) {

        FloatElement floatElement = reportPane.getSelectedFloatElement();
        // Returns false and changes nothing when no floating element is selected; otherwise it
        // asks the report to reorder the element and returns true.
        if (floatElement != null) {
            Report report = reportPane.getReport();
            report.bringFloatElementToFront(floatElement);
            return true;
        }
        return false;
    }
}
