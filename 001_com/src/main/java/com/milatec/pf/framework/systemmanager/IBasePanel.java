/*
 * Lets a panel hand its Swing toolbar to callers.
 */
package com.milatec.pf.framework.systemmanager;

import javax.swing.JToolBar;

public interface IBasePanel {
	public JToolBar getToolBar();
}
