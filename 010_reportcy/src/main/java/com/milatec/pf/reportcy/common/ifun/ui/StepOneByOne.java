/*
 * Extends IPluginPanel with a button panel, a validity check, copying values in from a
 * ReportParameterBean, and access to the basic report attributes.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.object.ReportParameterBean;

import javax.swing.JPanel;

public interface StepOneByOne extends IPluginPanel{
    public JPanel getButtons();
    public boolean check(); //方便下一步的有效性判断

	/**
	 * 从指定的源对象中将值拷贝到本面板中.
	 * @param src
	 */
	void populate(ReportParameterBean src);

	IReportBasicAttr getReportBasicAttr();

}
