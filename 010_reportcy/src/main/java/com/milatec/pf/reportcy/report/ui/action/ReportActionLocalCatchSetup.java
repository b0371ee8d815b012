/*
 * Toolbar action that forwards a click to the operator's doShowLocaCatchlSettingDialog.
 */
package com.milatec.pf.reportcy.report.ui.action;

import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;

import java.awt.event.ActionEvent;

public class ReportActionLocalCatchSetup extends ButtonAction {

	private static final long serialVersionUID = -8182034977064691804L;

	/**
	 * Protected and final, so subclasses can read the operator but cannot replace it after
	 * construction.
	 */
	protected final IComponentOperator operator;

	public ReportActionLocalCatchSetup(IComponentOperator operator) {
		this.operator = operator;
		this.setName("本地记忆设置");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		operator.doShowLocaCatchlSettingDialog();
	}

}
