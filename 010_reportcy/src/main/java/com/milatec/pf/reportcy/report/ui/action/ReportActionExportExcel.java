/*
 * Toolbar action that passes a click to the given component operator's doExportExcel; the operator
 * must be non-null by the time the button is pressed.
 */
package com.milatec.pf.reportcy.report.ui.action;

import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;

import java.awt.event.ActionEvent;

public class ReportActionExportExcel extends ButtonAction {
	private static final long serialVersionUID = -661190230874095304L;

	protected IComponentOperator operator = null;

	public ReportActionExportExcel(IComponentOperator operator) {
		this.operator = operator;
		this.setName("导出Excel");
	}

	public void actionPerformed(ActionEvent evt) {
		operator.doExportExcel();
	}

}
