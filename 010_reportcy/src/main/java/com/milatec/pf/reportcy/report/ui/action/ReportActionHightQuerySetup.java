/*
 * Toolbar action that forwards a click to the operator's doHightQuerySetting, with its caption set
 * at construction.
 */
package com.milatec.pf.reportcy.report.ui.action;

import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;
import com.milatec.pf.reportcy.design.gui.DefaultSizeIcon;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;

public class ReportActionHightQuerySetup extends ButtonAction {

	/**
	 * Fixed at construction and never checked, so a null operator fails only when a click reaches
	 * actionPerformed.
	 */
	private final IComponentOperator operator;

	public ReportActionHightQuerySetup(IComponentOperator operator) {
		this.operator = operator;
		this.setName("高级查询");
		new DefaultSizeIcon(DesignUtils.readImage("images/report/gearwheel.gif"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		operator.doHightQuerySetting();
	}

	private static final long serialVersionUID = 4004739829771329298L;
}
