package com.milatec.pf.reportcy.common.ifun.ui.reportsetting;

import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;

import javax.swing.Icon;

/**
 * 报表设置TAB
 * 
 */
public interface IReportSettingTab extends IPluginPanelDataUpdate {

	/**
	 * tab标题
	 * 
	 * @return
	 */
	String getTabTitle();

	
	/**
	 * tab图标
	 * 
	 * @return
	 */
	Icon getTabIcon();

	/**
	 * tab提示
	 * 
	 * @return
	 */
	String getTabTip();

	/**
	 * 是否显示
	 * 
	 * @return
	 */
	boolean isDisplay();

}
