/*
 * Menu action that moves the selected floating element one step forward in the report's stacking
 * order. It inherits the enable rule from AbstractFloatElementOrderAction, and executeAction acts
 * on whatever floating element the given pane has selected when it is called.
 */
package com.milatec.pf.reportcy.design.actions.edit.order;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 前移
 */
public class BringFloatElementForwardAction extends AbstractFloatElementOrderAction {

    private static final long serialVersionUID = 7358841511452418713L;

    public BringFloatElementForwardAction() {
        this(null);
    }

    public BringFloatElementForwardAction(ReportPane reportPane) {
        super();

        setReportPane(reportPane);

        setName(DesignInter.getLocText("M_Edit-Bring_Forward")); //$NON-NLS-1$
        setMnemonic('F');
        setSmallIcon(DesignUtils.getIcon("/images/m_format/bringForward.png")); //$NON-NLS-1$
    }


    @Override
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {

        FloatElement floatElement = reportPanel.getSelectedFloatElement();
        // With no selection the report is left untouched and false is returned; otherwise the
        // report reorders the element and true is returned.
        if (floatElement != null) {
            Report report = reportPanel.getReport();
            report.bringFloatElementForward(floatElement);
            return true;
        }
        return false;
    }


}
