/*
 * Hosts one page area whose BorderLayout NORTH slot shows either a Swing toolbar taken from a
 * JcyCoreBasePanel or a toolbar panel taken from an FModulePanel. When the tab selection changes,
 * tabbedPanePropertyChange swaps the NORTH content to match the selected page. For module pages it
 * also writes the module id and class name into Global.clientContext and saves that context. The
 * save goes through SessionManagerClient unless Global.isDebug is set, in which case SessionUtil
 * keeps it.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FCoolButtonMouseListener;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionManagerClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;

public class FInternalFramePane extends JPanel {
	private static final long serialVersionUID = 1L;

	private String title = "无标题";

	public FModulePanel currentPage;

	private int currPageIndex = 0;

	JToolBar toolbar = null;

	public FToolBarPanel toolbarPanel = null;

	public JcyCoreBasePanel oldcurrentPage;

	public FFrameTabbedPane tabbedPane = null;

	public String module_id = null;

	private boolean isAddTabbedPane = false;

	public FInternalFramePane() {

		BorderLayout layOut = new BorderLayout();
		layOut.setHgap(0);
		this.setLayout(layOut);

	}

	/**
	 * 刷新工具栏
	 * 
	 */
	public void flushToolBar(JcyCoreBasePanel page) {

		this.setBackground(SystemColor.menu);

		// The old toolbar is removed first; with a null page it stays removed and nothing takes
		// the NORTH slot.
		if (toolbar != null) {
			remove(toolbar);
		}
		if (page != null) {
			toolbar = page.getToolBar();

			if (this.toolbar != null) {
				toolbar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));

				// Every toolbar item is cast to JButton, so any other component type there fails
				// with ClassCastException. Each button gets a fixed 42-pixel height and a width of
				// 24 plus 10 per text character; a 4-character label gives 64.
				for (int i = 0; i < this.toolbar.getComponentCount(); i++) {
					JButton bb = (JButton) this.toolbar.getComponentAtIndex(i);
					int lenth = bb.getText().length();
					bb.setPreferredSize(new Dimension(24 + lenth * 10, 42));
					bb.setMinimumSize(new Dimension(24 + lenth * 10, 42));
					bb.setMaximumSize(new Dimension(24 + lenth * 10, 42));
					((JButton) this.toolbar.getComponentAtIndex(i)).addMouseListener(FCoolButtonMouseListener.getInstance());
				}

				add(toolbar, BorderLayout.NORTH);

				toolbar.repaint();
			}

		}
	}

	public void refreshTabPanel(FModulePanel panel) {

		if (toolbarPanel != null) {
			remove(toolbarPanel);
		}
		// panel must be non-null. Its toolbar panel replaces the old one in NORTH, and a page
		// without one leaves NORTH empty.
		toolbarPanel = panel.getToolbarPanel();
		if (toolbarPanel != null) {
			add(toolbarPanel, BorderLayout.NORTH);
		}

		repaint();
		updateUI();

		// The module id is recorded before the context is saved, so the stored context carries the
		// newly shown module.
		setModule_id(panel.getModuleID());
		Global.clientContext.setAttribute("module_id", getModule_id());

		if (Global.isDebug == false) {

			/**
			 * 保存现场上下文
			 */
			SessionManagerClient sessionMan = new SessionManagerClient();
			sessionMan.saveContext(Global.clientContext.getContext());
		} else {
			SessionUtil.setContext(Global.clientContext.getContext());
		}

	}

	public void tabbedPanePropertyChange(ChangeEvent e) {

		// With no tabbed pane attached the call does nothing.
		if (tabbedPane != null) {
			currPageIndex = tabbedPane.getSelectedIndex();
			if (tabbedPane.getSelectedComponent() instanceof FModulePanel) {

				currentPage = (FModulePanel) tabbedPane.getSelectedComponent();
				if (toolbar != null) {
					remove(toolbar);
				}
				// The selected page's toolbar panel goes in only when one is already installed; if
				// toolbarPanel is null, NORTH is left without a panel.
				if (this.toolbarPanel != null) {

					remove(toolbarPanel);
					this.toolbarPanel = currentPage.getToolbarPanel();

					if (toolbarPanel != null) {
						add(toolbarPanel, BorderLayout.NORTH);
					}

					repaint();
					updateUI();
				}

				String classname = currentPage.getClassName();

				setModule_id(currentPage.getModuleID());
				Global.clientContext.setAttribute("module_id", getModule_id());
				Global.clientContext.setAttribute("class_name", classname);

				Global.currentPanel = (FModulePanel) tabbedPane.getSelectedComponent();
				Global.currentTabIndex = tabbedPane.getSelectedIndex();

				tabbedPane.setSelectedIndex(Global.currentTabIndex);

				if (Global.isDebug == false) {

					/**
					 * 保存现场上下文
					 */
					SessionManagerClient sessionMan = new SessionManagerClient();
					sessionMan.saveContext(Global.clientContext.getContext());
				} else {
					SessionUtil.setContext(Global.clientContext.getContext());
				}
			} else if (tabbedPane.getSelectedComponent() instanceof JcyCoreBasePanel) {
				// For a plain core page the module toolbar panel is taken down, though the field
				// keeps its old reference. The page's own toolbar is then installed through
				// flushToolBar.
				oldcurrentPage = (JcyCoreBasePanel) tabbedPane.getSelectedComponent();
				if (toolbarPanel != null) {
					remove(toolbarPanel);
				}
				flushToolBar(oldcurrentPage);
			}
		}

	}

	public void close() {

	}

	public JPanel getCurrentPage() {
		return currentPage;
	}

	public int getCurrPageIndex() {
		return currPageIndex;
	}

	public void setCurrPageIndex(int currPageIndex) {
		this.currPageIndex = currPageIndex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public boolean isAddTabbedPane() {
		return isAddTabbedPane;
	}

	public void setAddTabbedPane(boolean isAddTabbedPane) {
		this.isAddTabbedPane = isAddTabbedPane;
	}

}
