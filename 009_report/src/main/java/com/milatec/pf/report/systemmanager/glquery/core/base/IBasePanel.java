package com.milatec.pf.report.systemmanager.glquery.core.base;

import javax.swing.JToolBar;

/**
 *
 * <p>Title:IBasePanel </p>
 *
 * <p>Description:业务明细面板接口 </p>
 *
 */
public interface IBasePanel {
	/**
	 * 取出工具条
	 * 
	 * @return JToolBar
	 */
	public JToolBar getToolBar();
}
