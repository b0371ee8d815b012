/*
 * Abstract base for detail panels: it returns a null toolbar by default and leaves close() for
 * each subclass to define.
 */
package com.milatec.pf.report.systemmanager.glquery.core.base;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 *
 * <p>Title:JcyBasePanel </p>
 *
 * <p>Description:业务明细面板基类 </p>
 *
 */
public abstract class JcyBasePanel extends JPanel implements IBasePanel {
	public JcyBasePanel() {
	}

	/**
	 * 取出工具条
	 * 
	 * @return JToolBar
	 */
	public JToolBar getToolBar() {
		return null;
	}

	public abstract void close();
}
