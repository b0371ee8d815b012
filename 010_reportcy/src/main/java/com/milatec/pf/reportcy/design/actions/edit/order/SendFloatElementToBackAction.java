/*
 * Menu action that places the selected floating element behind all others in the report. It relies
 * on AbstractFloatElementOrderAction for enabling, and executeAction reads the selection from the
 * given pane.
 */
package com.milatec.pf.reportcy.design.actions.edit.order;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 设置该浮动元素到后面
 */
public class SendFloatElementToBackAction extends AbstractFloatElementOrderAction {

    private static final long serialVersionUID = 8794790766166910396L;

    public SendFloatElementToBackAction() {
        this(null);
    }

    public SendFloatElementToBackAction(ReportPane reportPane) {
        super();

        setReportPane(reportPane);

        setName(DesignInter.getLocText("M_Edit-Send_to_Back")); //$NON-NLS-1$
        setMnemonic('K');
        setSmallIcon(DesignUtils.getIcon("/images/m_format/sendToBack.png")); //$NON-NLS-1$
    }


    @Override
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {

        FloatElement floatElement = reportPanel.getSelectedFloatElement();
        // False with no change when nothing floating is selected; otherwise the report moves the
        // element and the method returns true.
        if (floatElement != null) {
            Report report = reportPanel.getReport();
            report.sendFloatElementToBack(floatElement);
            return true;
        }
        return false;
    }
}
