/*
 * Toolbar button action that asks the operator given at construction to show the summary
 * page-setting dialog. Whatever the operator's type, firing the action makes the same call.
 */
package com.milatec.pf.reportcy.summary.summaryset.action;

import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.report.ui.action.ButtonAction;
import com.milatec.pf.reportcy.summary.summaryset.iface.IComponentOperatorSummary;

import java.awt.event.ActionEvent;

public class SummaryReportActionPageSetup extends ButtonAction
{
    private final IComponentOperatorSummary operator;

    private static final long serialVersionUID = 444878203419677800L;

    public SummaryReportActionPageSetup(IComponentOperatorSummary operator)
    {
        this.operator = operator;
        // Sets the action's name, shown as its label.
        setName("页面设置");
    }

    /**
     * Called when the button fires; the dialog comes from the operator.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (operator instanceof ReportDisplayPanel)
        {
            ReportDisplayPanel reportDisplayPanel = (ReportDisplayPanel) operator;
            operator.doShowSummaryPageSettingDialog();
        }
        else
        {
            operator.doShowSummaryPageSettingDialog();
        }
    }

}
