/*
 * Abstract Swing panel that supplies no toolbar by default and requires subclasses to define
 * close.
 */
package com.milatec.pf.framework.systemmanager;

import javax.swing.JPanel;
import javax.swing.JToolBar;

public abstract class JcyBasePanel extends JPanel implements IBasePanel {

	/**
	 * Null means no toolbar, so subclasses without one need not override this.
	 */
	public JToolBar getToolBar() {
		return null;
	}

	public abstract void close();
}
