/*
 * Toolbar action that forwards a click to the operator's doShowPageSettingDialog; the operator is
 * fixed at construction.
 */
package com.milatec.pf.reportcy.report.ui.action;

import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;

import java.awt.event.ActionEvent;

public class ReportActionPageSetup extends ButtonAction {

	private final IComponentOperator operator;

	public ReportActionPageSetup(IComponentOperator operator) {
		this.operator = operator;
		this.setName("页面设置");
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		operator.doShowPageSettingDialog();
	}

	private static final long serialVersionUID = 444878203419677800L;

}
