/*
 * Toolbar action with the print icon that forwards a click to the operator's doPrint. The caption
 * can be supplied, and TXT is the fallback.
 */
package com.milatec.pf.reportcy.report.ui.action;

import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;

public class ReportActionPrint extends ButtonAction {
	public final static String TXT = "打印";
	private final IComponentOperator operator;

	public ReportActionPrint(IComponentOperator operator) {
		this(TXT, operator);
	}

	public ReportActionPrint(String name, IComponentOperator operator) {
		// Any name that StringEx.isEmpty treats as empty is replaced by TXT before setName, so the
		// button text is not blank.
		name = StringEx.isEmpty(name) ? TXT : name;
		this.operator = operator;
		this.setName(name);
		this.setSmallIcon(DesignUtils.getIcon("images/report/print.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		operator.doPrint();
	}

	private static final long serialVersionUID = -7728425373806333858L;
}
