/*
 * A Swing panel that shows one report page. At the top is a vertical stack of toolbars filled by
 * the core's toolbar builder, and the core's display component sits in the centre. The constructor
 * registers the panel with the core before building its components. repaintWithQueryPanel has the
 * builder fill the same toolbar panel again. release frees the core and empties the panel.
 */
package com.milatec.pf.reportcy.summary.ui;

import com.milatec.pf.reportcy.common.ifun.operator.ICore;
import com.milatec.pf.reportcy.common.ifun.ui.IClientReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateToolbar;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 单页展现报表的面板: 上面是报表核心建立的工具条(操作, 查询条件, 样式, 翻页), 中间是报表面板.
 * 查询, 取页与显示都由报表核心完成.
 */
public class SinglePageDisplayPanel extends JPanel implements IClientReportDisplay {
	private static final long serialVersionUID = 1L;

	private ICore reportCore;

	/** 放工具条的面板, 由报表核心填充 */
	private JPanel toolBarPanel;

	public SinglePageDisplayPanel(ICore reportCore) {
		this.reportCore = reportCore;
		// The core knows this panel before initComponents asks it for the toolbar builder and the
		// display component.
		reportCore.setPluginPanel(this);
		initComponents();
	}

	public ICore getReportCore() {
		return reportCore;
	}

	/**
	 * 建立工具条和报表面板; 再次调用时重建.
	 */
	public void initComponents() {
		// removeAll comes first, so a second call rebuilds the panel instead of adding a second
		// toolbar and display.
		removeAll();
		setLayout(new BorderLayout());
		toolBarPanel = new JPanel();
		toolBarPanel.setLayout(new BoxLayout(toolBarPanel, BoxLayout.Y_AXIS));
		add(toolBarPanel, BorderLayout.NORTH);
		ICreateToolbar createToolbar = reportCore.getCreateToolbar();
		// Without a builder the toolbar area stays empty, and without a UI the centre stays empty.
		if (createToolbar != null) {
			createToolbar.createToolBar(toolBarPanel);
		}
		IReportComponentUi ui = reportCore.getReportComponentUi();
		if (ui != null) {
			add(ui.getDispComponent(), BorderLayout.CENTER);
		}
		revalidate();
	}

	/**
	 * 按报表核心当前的状态(执行后的查询条件等)重建工具条.
	 */
	public void repaintWithQueryPanel() {
		ICreateToolbar createToolbar = reportCore.getCreateToolbar();
		if (createToolbar != null) {
			createToolbar.createToolBar(toolBarPanel);
		}
		revalidate();
		repaint();
	}

	public JComponent getPluginComponent() {
		return this;
	}

	public Component getDispComponent() {
		IReportComponentUi ui = reportCore.getReportComponentUi();
		return ui == null ? null : ui.getDispComponent();
	}

	/**
	 * 释放服务器上的报表数据.
	 */
	public void releaseServerData() {
		reportCore.releaseServerData();
	}

	/**
	 * 释放报表核心并清空面板.
	 */
	public void release() {
		reportCore.release();
		removeAll();
	}
}
