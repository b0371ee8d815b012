/*
 * Keeps a named list of view windows in the order they were added. getViewWindows returns a new
 * array each time, so changing that array does not alter the group.
 */
package com.milatec.pf.reportcy.common.gui.docking.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组视图窗口.
 */
public class FRDockingViewWindowGroup {

	private final String name;

	private final List viewWindows = new ArrayList();

	public FRDockingViewWindowGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addViewWindow(FRDockingViewWindow viewWindow) {
		viewWindows.add(viewWindow);
	}

	public FRDockingViewWindow[] getViewWindows() {
		return (FRDockingViewWindow[]) viewWindows.toArray(new FRDockingViewWindow[viewWindows.size()]);
	}
}
