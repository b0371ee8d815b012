/*
 * Toolbar action with the preview icon that forwards a click to the operator's
 * doShowPrintViewDialog. The caption can be supplied, and TXT is the fallback.
 */
package com.milatec.pf.reportcy.report.ui.action;

import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;

public class ReportActionPreview extends ButtonAction {
	public final static String TXT = "打印预览";
	private final IComponentOperator operator;

	public ReportActionPreview(IComponentOperator operator) {
		this(TXT, operator);
	}

	public ReportActionPreview(String name, IComponentOperator operator) {
		this.operator = operator;
		// Any name that StringEx.isEmpty treats as empty falls back to TXT, so it gives the same
		// caption as the one-argument constructor.
		name = StringEx.isEmpty(name) ? TXT : name;
		this.setName(name);
		this.setSmallIcon(DesignUtils.getIcon("images/report/preview.gif"));
	}

	public void actionPerformed(ActionEvent e) {
		operator.doShowPrintViewDialog();
	}

	private static final long serialVersionUID = 5087325374022541770L;

}
