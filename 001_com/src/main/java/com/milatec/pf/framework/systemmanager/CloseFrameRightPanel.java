/*
 * Closes the module page area of the main frame, but first asks the user to confirm if an open
 * module panel reports unsaved data. With tabs, it counts each tab holding an FModulePanel whose
 * data is not saved. Without tabs, it checks the single panel from getJPane. closePage then clears
 * framePanel and puts back the background label. Constructing the panel runs the same close.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.util.Global;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 关闭所有已打开窗口和关闭本窗口工具类
 */

public class CloseFrameRightPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * 构造方法
	 */
	public CloseFrameRightPanel() {
		closeRightPane();
	}
	/**
	 * 关闭右侧页面，存在未保存数据时先请求确认
	 * @返回值：boolean 是否已关闭
	 */ 
	public static boolean closeRightPane() {
		FMainFrame frame = ((FMainFrame) Global.mainFrame);
		FFrameTabbedPane tabPanel = frame.getJTabbedPane();
		JPanel jPanel = frame.getJPane();
		if (tabPanel != null) {
			int tabCount = tabPanel.getTabCount();
			Component comp = null;
			int n = 0;
			// Only FModulePanel tabs are counted. For example, three tabs holding two unsaved
			// module panels make the prompt name 2 pages.
			for (int i = 0; i < tabCount; i++) {
				comp = tabPanel.getComponentAt(i);
				if (comp instanceof FModulePanel) {
					FModulePanel modulepanel = (FModulePanel) comp;
					if (!modulepanel.isDataSaved()) {
						n++;
					}
				} else {
					continue;
				}
			}
			if (n > 0) {
				// showConfirmDialog returns 0 for YES. Answering NO or closing the prompt returns
				// false and leaves every page in place.
				if (JOptionPane
					.showConfirmDialog(
						Global.mainFrame,
						"当前存在" + n + "个页面数据尚未保存," + "确认要关闭页面吗?",
						"确认",
						JOptionPane.YES_NO_OPTION)
					== 0) {
					closePage(frame);
					return true;
				} else {
					return false;
				}
			} else {
				closePage(frame);
				return true;
			}
		} else {
			if (jPanel instanceof FModulePanel) {
				FModulePanel modulepanel = (FModulePanel) jPanel;
				if (!modulepanel.isDataSaved()) {
					if (JOptionPane
						.showConfirmDialog(
							Global.mainFrame,
							"当前页面数据尚未保存,确认要关闭页面吗?",
							"确认",
							JOptionPane.YES_NO_OPTION)
						== 0) {
						closePage(frame);
						return true;
					} else {
						return false;
					}
				} else {
					closePage(frame);
					return true;
				}
			} else {
				closePage(frame);
				return true;
			}
		}
	}
	private static void closePage(FMainFrame frame) {
		Global.currentPanel = null;
		// After removeAll, the background label is added back so the area is not left empty, and
		// repaint redraws it.
		frame.framePanel.removeAll();
		frame.framePanel.add(((FMainFrame) Global.mainFrame).getLblBG());
		frame.framePanel.repaint();
	}
}
