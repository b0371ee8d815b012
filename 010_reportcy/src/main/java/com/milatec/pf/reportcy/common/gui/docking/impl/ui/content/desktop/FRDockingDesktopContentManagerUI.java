/*
 * Owns the single desktop pane that shows report windows in the middle of the docking layout.
 * install places it there, and installing it again changes nothing.
 */
package com.milatec.pf.reportcy.common.gui.docking.impl.ui.content.desktop;

import com.milatec.pf.reportcy.common.gui.docking.impl.FRDockingViewWindowManager;

import javax.swing.JDesktopPane;

/**
 * 以多文档桌面显示内容(报表窗口)的界面.
 */
public class FRDockingDesktopContentManagerUI {

	private final JDesktopPane desktopPane = new JDesktopPane();

	public FRDockingDesktopContentManagerUI() {
	}

	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}

	/**
	 * 把桌面放到视图窗口管理器的中间; 已放好时不变.
	 */
	public void install(FRDockingViewWindowManager manager) {
		manager.setContentComponent(desktopPane);
	}
}
