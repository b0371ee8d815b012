/*
 * Toolbar action that forwards a click to the operator's doQueryParamSetting.
 */
package com.milatec.pf.reportcy.report.ui.action;

import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;
import com.milatec.pf.reportcy.design.gui.DefaultSizeIcon;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;

public class ReportActionQuerySetup extends ButtonAction {
	/**
	 * Final and never null-checked, so a null operator fails only when the button is clicked.
	 */
	private final IComponentOperator operator;

	public ReportActionQuerySetup(IComponentOperator operator) {
		this.operator = operator;
		this.setName("查询设置");
		new DefaultSizeIcon(DesignUtils.readImage("images/report/hammer.gif"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		operator.doQueryParamSetting();
	}

	private static final long serialVersionUID = 3104162741037545839L;
}
