/*
 * Plugin panel with populate and update data methods and a separate component-initialisation step.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

public interface IPluginPanelDataUpdate extends IPluginPanel,
	IDataUpdata
{
	/**
	 * 初始化组件
	 */
	public void initComponents();
}
