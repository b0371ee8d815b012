/*
 * Shows a modal, page-by-page preview of a report supplied by an IPreviewDisplay, with buttons for
 * page setup, printing and paging, and a choice of showing the title once or on every page.
 * Construction only builds the widgets; setIPreviewDisplay must be called next, because every
 * listener reaches the report through iPreviewDisplay. Every page change goes through
 * showReportPage, which fetches the page, paints it into the InnerPreviewPane, reads the current
 * index back from the display and refreshes the previous/next buttons from the display's
 * pagination bean. Page setup edits a report, saves the change to the designer report or the local
 * cache, pushes the settings to the display and reloads from page 0.
 */
package com.milatec.pf.reportcy.report.ui.print;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.gui.page.FZPageSetupDialog;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.view.core.InnerPreviewPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PrintViewDialog extends BaseDialog {

	private static final long serialVersionUID = -8063777819386515939L;
	private IPreviewDisplay iPreviewDisplay;
	private JButton printJbt;
	private JButton pageSetJbt;

	/** 翻页 */
	private JButton pageJbt;
	private JButton preJbt;
	private JButton nextJbt;
	private InnerPreviewPane innerPreviewPane;
	private JScrollPane innerScrollPanel;
	private JTextField pageJtf;
	/**
	 * Zero-based index of the shown page; the label shows it plus one, and showReportPage
	 * overwrites it with the display's index after each fetch.
	 */
	private int indexPage;
	private JLabel pageJlb;
	private ButtonGroup buttonGroup;
	private JRadioButton headOnceJrb;
	private JRadioButton headMoreJrb;
	/**
	 * Mirrors the selected title radio button and is passed to every page fetch and refresh.
	 */
	private boolean onceTitle = true;
	/** 是否预览所有页，默认是预览所有页 */
	private boolean previewAllPage = true;

	/**
	 * The constructors are private; instances come from showWindow.
	 */
	private PrintViewDialog(Frame parent) throws Exception {
		super(parent);
		initComponents1();
	}

	private PrintViewDialog(Dialog parent) throws Exception {
		super(parent);
		initComponents1();
	}

	/**
	 * 新建一个窗口.
	 * 
	 * @param window
	 *            父窗口
	 * @return 预览窗口
	 * @throws Exception
	 *             抛异常
	 */
	public static PrintViewDialog showWindow(Window window) throws Exception {
		// Any owner that is not a Frame is cast to Dialog, so another Window type would raise a
		// ClassCastException.
		if (window instanceof Frame) {
			return new PrintViewDialog((Frame) window);
		} else {
			return new PrintViewDialog((Dialog) window);
		}
	}

	/**
	 * 描述: 初始化.
	 */
	public void initComponents1() throws Exception {
		this.setTitle("明细打印预览");
		// Set before getPagePanel builds the page label, so the label starts at "第1页".
		indexPage = 0; // 初始化查询第一页

		JPanel panel = (JPanel) getContentPane();
		panel.setLayout(new BorderLayout());
		printJbt = new JButton("打印");
		pageSetJbt = new JButton("页面设置");
		printJbt.addActionListener(printActionListener);
		pageSetJbt.addActionListener(pageSetActionListener);
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		bottomPanel.add(pageSetJbt);
		bottomPanel.add(printJbt);
		// Creates both radio buttons lazily and groups them; the two getter calls that follow
		// return the same instances, so the buttons added to the panel are the grouped ones.
		getButtonGroup();
		bottomPanel.add(getHeadOnceJrb());
		bottomPanel.add(getHeadMoreJrb());
		topPanel.add(bottomPanel, BorderLayout.NORTH);
		JPanel pagePanel = getPagePanel();
		topPanel.add(pagePanel, BorderLayout.SOUTH);
		panel.add(topPanel, BorderLayout.NORTH);
		innerPreviewPane = new InnerPreviewPane();
		innerPreviewPane.setAjustMargin(true);
		innerScrollPanel = new JScrollPane(innerPreviewPane);
		panel.add(innerScrollPanel, BorderLayout.CENTER);
		this.setSize(800, 600);
		this.setModal(true);
		BuildPanelTools.addMouseListenerForMaxWindow(this);
		// Centering runs after setSize, so it places the 800x600 size.
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * 描述： 下翻按钮面板.
	 */
	public JPanel getPagePanel() {
		JPanel pagePanel = new JPanel();
		pagePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		pageJtf = new JTextField("1");
		pageJtf.setPreferredSize(new Dimension(40, 20));
		pageJbt = new JButton("翻页");
		pageJbt.addActionListener(pageActionListener);
		pageJlb = new JLabel("第" + (indexPage + 1) + "页");
		pagePanel.add(pageJlb);
		pagePanel.add(getPreBtn());
		pagePanel.add(getNextBtn());
		pagePanel.add(new JLabel("到"));
		pagePanel.add(pageJtf);
		pagePanel.add(new JLabel("页"));
		pagePanel.add(pageJbt);
		return pagePanel;
	}

	/**
	 * Lazily created; the group makes the two title options exclusive, so selecting one fires a
	 * DESELECTED event on the other.
	 */
	public ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
			buttonGroup.add(getHeadOnceJrb());
			buttonGroup.add(getHeadMoreJrb());
		}
		return buttonGroup;
	}

	public JRadioButton getHeadOnceJrb() {
		if (headOnceJrb == null) {
			headOnceJrb = new JRadioButton("标题显示一次");
			// Selected before the listener is attached, so this default fires no event while
			// iPreviewDisplay is still unset.
			headOnceJrb.setSelected(true);
			headOnceJrb.addItemListener(headOnceJrbItemListener);
		}
		return headOnceJrb;
	}

	public JRadioButton getHeadMoreJrb() {
		if (headMoreJrb == null) {
			headMoreJrb = new JRadioButton("标题每页显示");
			headMoreJrb.addItemListener(headMoreJrbItemListener);
		}
		return headMoreJrb;
	}

	ItemListener headOnceJrbItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED reacts; the DESELECTED event fired on the other button is ignored, so
			// a switch causes one fetch. That fetch restarts at page 0 with newExecute true.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				Object source = e.getSource();
				if (source == getHeadOnceJrb()) {
					onceTitle = true;
					showReportPage(0, true, onceTitle);
				}
			}
		}
	};
	ItemListener headMoreJrbItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				Object source = e.getSource();
				if (source == getHeadMoreJrb()) {
					onceTitle = false;
					showReportPage(0, true, onceTitle);
				}
			}
		}
	};

	/**
	 * Each call makes a new button and replaces preJbt; getPagePanel calls it once.
	 */
	public JButton getPreBtn() {
		preJbt = new JButton("上一页");
		preJbt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Can go below zero: from page 0 this gives -1, which showReportPage clamps to 0
				// before fetching.
				indexPage = indexPage - 1;
				try {
					showReportPage(indexPage, false, onceTitle);
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, PrintViewDialog.this);
				}
			}
		});
		return preJbt;
	}

	public JButton getNextBtn() {
		nextJbt = new JButton("下一页");
		nextJbt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				indexPage = indexPage + 1;
				try {
					showReportPage(indexPage, false, onceTitle);
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, PrintViewDialog.this);
				}
			}
		});
		return nextJbt;
	}

	private ActionListener pageActionListener = new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			String howPage = pageJtf.getText();
			// The field is one-based, so text "3" requests index 2.
			int index = Integer.parseInt(howPage) - 1;
			try {
				showReportPage(index, false, onceTitle);
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex, PrintViewDialog.this);
			}
		}
	};

	/**
	 * newExecute true asks the display for a fresh run (used after a title change or page setup),
	 * false for plain paging; a negative index is clamped to 0.
	 */
	private void showReportPage(int index, boolean newExecute, boolean onceTitle) {
		if (index < 0) {
			index = 0;
		}
		ReportPage reportPage = null;
		try {
			reportPage = iPreviewDisplay.getReportPage(index, newExecute, onceTitle, previewAllPage);
		} catch (Exception ex) {
			// On failure an empty page is painted instead, so the pane is cleared and the index,
			// buttons and label are still updated.
			reportPage = new ReportPage();
			if (ex instanceof MaxNumOfOnlineUsersConnectException) {
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
			} else {
				MessageBox.showErrorMessge(ex);
			}
		}
		// The label follows the index reported by the display, not the requested one.
		indexPage = iPreviewDisplay.getPrintViewIndex();
		innerPreviewPane.print(reportPage);
		// The buttons are refreshed for the requested (clamped) index, not for indexPage.
		checkButtonEnabled(index);
		pageJlb.setText("第" + (indexPage + 1) + "页");
	}

	private ActionListener pageSetActionListener = new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			FZPageSetupDialog pageSetupDialog = FZPageSetupDialog.showFZWindow(SwingUtilities.getWindowAncestor(PrintViewDialog.this));
			/* 供将用于打印预览的report与报表服务器的report的页面信息同步的 */
			Report pageReport = iPreviewDisplay.getServerReport(true, false);
			// If the server report is null, the report currently held by the display is edited
			// instead.
			if (pageReport == null) { // 防止报表服务器没有模板而为null
				pageReport = iPreviewDisplay.getNowReport();
			}
			pageSetupDialog.populate(pageReport);
			pageSetupDialog.setVisible(true);
			// Only OK applies the edits; any other return value changes nothing.
			int returnVal = pageSetupDialog.getReturnValue();
			// Only OK applies the changes; any other value leaves every report
			// untouched.
			if (returnVal == JOptionPane.OK_OPTION) {
				/* 更新用于打印预览的pageReport对象的页面信息 */
				pageSetupDialog.update(pageReport);
				// 更新设计器中的页面
				if (getDesignReprot() != null) {
					// With a report open in the designer, that report takes the same settings;
					// otherwise pageReport is saved to the local cache keyed by its report ID and
					// type.
					pageSetupDialog.update(getDesignReprot());
				} else {
					ReportParameterBean bean = ReportTools.getReportParameterBean(pageReport);
					ILocalCatchManagerInterface localCatchManager = LocalCacheUtil.getLocalCatch(bean.getReportID(), bean.getReportType());
					localCatchManager.save(pageReport, true);
				}
				ReportSettings reportSettings = pageReport.getReportSettings();
				// The display gets the new settings before the page-0 reload with newExecute true,
				// so the reload uses them.
				iPreviewDisplay.updateReportSettings(reportSettings);
				try {
					showReportPage(0, true, onceTitle);
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, PrintViewDialog.this);
				}
				pageJlb.setText("第" + (indexPage + 1) + "页");
			}
		}
	};

	private ActionListener printActionListener = new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			try {
				// The print job uses the same all-pages choice as the preview.
				iPreviewDisplay.printReportPage(false, true, previewAllPage);
			} catch (Exception ex) {
				if (ex instanceof MaxNumOfOnlineUsersConnectException) {
					MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
				} else {
					MessageBox.showErrorMessge(ex);
				}
			}
		}
	};

	/**
	 * Both buttons are disabled first, so if the pagination lookup fails they stay disabled and
	 * the error is only logged.
	 */
	private void checkButtonEnabled(int index) {
		if (preJbt != null) {
			preJbt.setEnabled(false);
		}
		if (nextJbt != null) {
			nextJbt.setEnabled(false);
		}
		PaginationBean paginationBean = null;
		try {
			paginationBean = iPreviewDisplay.getPrintviewPaginationBean(index, previewAllPage);
		} catch (Exception ex) {
			Log.logger.error("", ex);
			return;
		}
		// The buttons follow the bean's previous/next flags for the given index.
		boolean hasPre = paginationBean.isHasPrevious();
		boolean hasNext = paginationBean.isHasNext();
		if (hasPre) {
			preJbt.setEnabled(true);
		} else {
			preJbt.setEnabled(false);
		}
		if (hasNext) {
			nextJbt.setEnabled(true);
		} else {
			nextJbt.setEnabled(false);
		}
	}

	/**
	 * 获得设计器中的报表
	 * 
	 * @return 设计器中的报表
	 */
	public Report getDesignReprot() {
		// Returns null when the designer has no report frame open.
		Report reportDesign = null;
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame parentInternalFrame = DesignerHelper.getReportFrame(designerFrame);
		if (parentInternalFrame != null) {
			reportDesign = parentInternalFrame.getReportPane().getReport();
		}
		return reportDesign;
	}

	/**
	 * Setting the display at once loads page 0 with the title shown once, so setPreviewAllPage
	 * must be called before this to affect the first fetch.
	 */
	public void setIPreviewDisplay(IPreviewDisplay previewDisplay) {
		iPreviewDisplay = previewDisplay;
		showReportPage(0, true, true);
	}

	/**
	 * 设置是否预览所有页
	 * 
	 * @param previewAllPage
	 *            是否预览所有页
	 */
	public void setPreviewAllPage(boolean previewAllPage) {
		this.previewAllPage = previewAllPage;
	}
}
