/*
 * Describes one docked view window: its id, title, icon, component and docking side, plus
 * availability and visibility flags. The package-private constructor is used by the manager's
 * registerViewWindow. Each flag setter asks the manager to rebuild its tabs, and a window has a
 * tab only while both flags are true. setActive(true) sets both flags, rebuilds the tabs and
 * selects this window's tab; setActive(false) does nothing.
 */
package com.milatec.pf.reportcy.common.gui.docking.impl;

import com.milatec.pf.reportcy.common.gui.docking.ViewWindowAnchor;

import java.awt.Component;

import javax.swing.Icon;

/**
 * 停靠在设计器边上的视图窗口(如 "报表管理", "数据源"): 在其一侧的标签页中显示.
 */
public class FRDockingViewWindow {

	private final FRDockingViewWindowManager manager;

	private final String id;

	private final String title;

	private final Icon icon;

	private final Component component;

	private final ViewWindowAnchor anchor;

	/**
	 * Starts unavailable, so a newly registered window has no tab until it is made available or
	 * active.
	 */
	private boolean isAvailable = false;

	private boolean isVisible = true;

	FRDockingViewWindow(FRDockingViewWindowManager manager, String id, String title, Icon icon, Component component,
			ViewWindowAnchor anchor) {
		this.manager = manager;
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.component = component;
		this.anchor = anchor;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Icon getIcon() {
		return icon;
	}

	public Component getComponent() {
		return component;
	}

	public ViewWindowAnchor getAnchor() {
		return anchor;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	/**
	 * 可用的视图窗口才显示在标签页中.
	 */
	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
		manager.updateViewWindows();
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
		manager.updateViewWindows();
	}

	/**
	 * 激活: 显示并选中其标签页.
	 */
	public void setActive(boolean isActive) {
		if (isActive) {
			isAvailable = true;
			isVisible = true;
			manager.updateViewWindows();
			manager.selectViewWindow(this);
		}
	}
}
