/*
 * Lays out the designer's main window as a horizontal split pane with one bottom-tabbed pane per
 * docking side. The split pane's right side holds the central content, which is the content
 * manager's desktop by default. Registered view windows are kept by id in registration order. When
 * one registers or changes its flags, updateViewWindows clears every tabbed pane and re-adds tabs
 * for windows that are both available and visible. A side's tabbed pane is created the first time
 * that side is needed.
 */
package com.milatec.pf.reportcy.common.gui.docking.impl;

import com.milatec.pf.reportcy.common.gui.docking.ViewWindowAnchor;
import com.milatec.pf.reportcy.common.gui.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * 设计器主窗口的停靠布局: 视图窗口按所停靠的一侧放在该侧的标签页中, 中间是内容(报表桌面).
 */
public class FRDockingViewWindowManager extends JComponent {
	private static final long serialVersionUID = 1L;

	private final JFrame parentFrame;

	/**
	 * Keyed by id; registering an id again replaces the earlier window but keeps the original
	 * position in the iteration order.
	 */
	private final Map viewWindowMap = new LinkedHashMap();

	private final Map tabbedPanes = new LinkedHashMap();

	private final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	private final ContentManager contentManager = new ContentManager();

	private Component content;

	public FRDockingViewWindowManager(JFrame parentFrame) {
		this.parentFrame = parentFrame;
		setLayout(new BorderLayout());
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(220);
		add(splitPane, BorderLayout.CENTER);
		// Starts with the desktop in the centre, so the split pane has content before any view
		// window exists.
		setContentComponent(contentManager.getContentManagerUI().getDesktopPane());
	}

	public JFrame getParentFrame() {
		return parentFrame;
	}

	/**
	 * 注册视图窗口; 设为可用(setAvailable)后才显示.
	 */
	public FRDockingViewWindow registerViewWindow(String id, String title, Icon icon, Component component,
			ViewWindowAnchor anchor) {
		FRDockingViewWindow viewWindow = new FRDockingViewWindow(this, id, title, icon, component, anchor);
		viewWindowMap.put(id, viewWindow);
		updateViewWindows();
		return viewWindow;
	}

	public FRDockingViewWindow getViewWindow(String id) {
		return (FRDockingViewWindow) viewWindowMap.get(id);
	}

	public FRDockingViewWindow[] getViewWindows() {
		return (FRDockingViewWindow[]) viewWindowMap.values().toArray(new FRDockingViewWindow[viewWindowMap.size()]);
	}

	public ContentManager getContentManager() {
		return contentManager;
	}

	/**
	 * 中间显示的内容.
	 */
	public void setContentComponent(Component component) {
		// The identity check skips setting the same component again, so installing the desktop
		// repeatedly changes nothing.
		if (content == component) {
			return;
		}
		content = component;
		splitPane.setRightComponent(component);
		revalidate();
	}

	/**
	 * 按各视图窗口的停靠位置, 可用和可见状态重排标签页. 左侧的标签页在中间内容的左边,
	 * 其他位置的放在本组件的对应边上.
	 */
	void updateViewWindows() {
		// Tabs are rebuilt from scratch every time, so tab order follows registration order, not
		// the order in which windows became available.
		for (Iterator it = tabbedPanes.values().iterator(); it.hasNext();) {
			((JTabbedPane) it.next()).removeAll();
		}
		for (Iterator it = viewWindowMap.values().iterator(); it.hasNext();) {
			FRDockingViewWindow viewWindow = (FRDockingViewWindow) it.next();
			if (viewWindow.isAvailable() && viewWindow.isVisible()) {
				getTabbedPane(viewWindow.getAnchor()).addTab(viewWindow.getTitle(), viewWindow.getIcon(),
						viewWindow.getComponent());
			}
		}
		// A side left with no tabs is hidden rather than removed, so its pane stays in tabbedPanes
		// and reappears when a window on that side comes back.
		for (Iterator it = tabbedPanes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			((JTabbedPane) entry.getValue()).setVisible(((JTabbedPane) entry.getValue()).getTabCount() > 0);
		}
		revalidate();
		repaint();
	}

	void selectViewWindow(FRDockingViewWindow viewWindow) {
		JTabbedPane tabbedPane = getTabbedPane(viewWindow.getAnchor());
		// indexOfComponent returns -1 when the window has no tab, for example while it is
		// unavailable, and the selection is then left as it is.
		int index = tabbedPane.indexOfComponent(viewWindow.getComponent());
		if (index >= 0) {
			tabbedPane.setSelectedIndex(index);
		}
	}

	private JTabbedPane getTabbedPane(ViewWindowAnchor anchor) {
		// A null anchor docks on the left.
		ViewWindowAnchor key = anchor == null ? ViewWindowAnchor.LEFT : anchor;
		JTabbedPane tabbedPane = (JTabbedPane) tabbedPanes.get(key);
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
			tabbedPanes.put(key, tabbedPane);
			// The left pane goes into the split pane beside the content; RIGHT uses the EAST
			// border position, TOP uses NORTH, and any other anchor uses SOUTH.
			if (ViewWindowAnchor.LEFT.equals(key)) {
				splitPane.setLeftComponent(tabbedPane);
			} else if (ViewWindowAnchor.RIGHT.equals(key)) {
				add(tabbedPane, BorderLayout.EAST);
			} else if (ViewWindowAnchor.TOP.equals(key)) {
				add(tabbedPane, BorderLayout.NORTH);
			} else {
				add(tabbedPane, BorderLayout.SOUTH);
			}
		}
		return tabbedPane;
	}

	/**
	 * 中间内容的管理.
	 */
	public static class ContentManager {

		private final FRDockingDesktopContentManagerUI contentManagerUI = new FRDockingDesktopContentManagerUI();

		public FRDockingDesktopContentManagerUI getContentManagerUI() {
			return contentManagerUI;
		}
	}
}
