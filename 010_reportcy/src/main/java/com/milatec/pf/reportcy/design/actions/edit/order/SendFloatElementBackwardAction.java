/*
 * Menu action that moves the selected floating element one step back in the report's stacking
 * order. The enable rule comes from AbstractFloatElementOrderAction, and executeAction uses the
 * pane's selection at call time.
 */
package com.milatec.pf.reportcy.design.actions.edit.order;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 后移
 */
public class SendFloatElementBackwardAction extends AbstractFloatElementOrderAction {

    private static final long serialVersionUID = -6660383076158775609L;

    public SendFloatElementBackwardAction() {
        this(null);
    }


    public SendFloatElementBackwardAction(ReportPane reportPane) {
        super();

        setReportPane(reportPane);

        setName(DesignInter.getLocText("M_Edit-Send_Backward")); //$NON-NLS-1$
        setMnemonic('B');
        setSmallIcon(DesignUtils.getIcon("/images/m_format/sendBackward.png")); //$NON-NLS-1$
    }


    @Override
    public boolean executeAction(EventObject evt, ReportPane reportPane) {

        FloatElement floatElement = reportPane.getSelectedFloatElement();
        // A missing selection yields false and no change; a selected element is reordered by the
        // report and true is returned.
        if (floatElement != null) {
            Report report = reportPane.getReport();
            report.sendFloatElementBackward(floatElement);
            return true;
        }
        return false;
    }
}
