package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FPanel;

import junit.framework.TestCase;

/**
 * The main frame's tabbed pane, whose first tab may be the main module tab that stays open.
 */
public class FFrameTabbedPaneTest extends TestCase {

	/**
	 * Closing the other pages leaves the panels of the main module tab open, as it leaves the tab.
	 */
	public void testCloseOtherKeepsMainModulePanelsOpen() {
		final boolean[] closed = { false };
		FInternalFramePane main = new FInternalFramePane();
		main.add(new FPanel() {
			public void close() {
				closed[0] = true;
			}
		});
		FFrameTabbedPane pane = new FFrameTabbedPane();
		pane.setMainModuleTab(true);
		pane.addTab("首页", main);
		pane.addTab("凭证", new FInternalFramePane());
		pane.setSelectedIndex(1);
		pane.throwFPanelCloseforCloseOther();
		assertFalse(closed[0]);
	}
}
