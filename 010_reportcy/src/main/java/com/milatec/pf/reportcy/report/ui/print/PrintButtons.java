/*
 * Builds a row of two popup buttons, one for cell-based and one for execution-based printing, each
 * opening a menu with a preview action and a print action. Buttons, menus and actions are created
 * lazily on the first getter call and then cached. Each action receives the executeReportPrint and
 * parent values present at that moment, and the execution-based ones also receive
 * clientReportPrintAble, so any setter call must come before initComponents or the first getter.
 * initComponents triggers the creation of both buttons and, through their menus, all four actions.
 */
package com.milatec.pf.reportcy.report.ui.print;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.plugin.JPopupButton;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.report.ui.print.action.ReportPreviewByDisplayCellAction;
import com.milatec.pf.reportcy.report.ui.print.action.ReportPreviewByExecuteAction;
import com.milatec.pf.reportcy.report.ui.print.action.ReportPrintAction;
import com.milatec.pf.reportcy.report.ui.print.action.ReportPrintByDisplayCellAction;
import com.milatec.pf.reportcy.report.ui.print.action.ReportPrintByExecuteAction;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class PrintButtons extends BasePane {
	/**
	 * Passed to every action through setParent; neither constructor checks it for null.
	 */
	private Component parent = null;
	/**
	 * Only the two execution-based actions use it. The two-argument constructor leaves it null
	 * unless setClientReportPrintAble is called before those actions are built.
	 */
	protected IClientReportPrintAble clientReportPrintAble;
	private static final long serialVersionUID = -3717487076210089630L;

	private JPopupButton displayCellPopupButton;
	private JPopupMenu displayCellPopupMenu;

	private JPopupButton executePopupButton;
	private JPopupMenu executePopupMenu;

	private ReportPrintAction reportPreviewByDisplayCellAction;
	private ReportPrintAction reportPreviewByExecuteAction;

	private ReportPrintAction reportPrintByDisplayCellAction;
	private ReportPrintAction reportPrintByExecuteAction;

	public PrintButtons(IExecuteReportPrint executeReportPrint, Component parent) {
		super();
		if (executeReportPrint == null) {
			throw new IllegalArgumentException("IExecuteReportPrint对象不允许为null.");
		}
		this.setExecuteReportPrint(executeReportPrint);
		this.parent = parent;

	}

	/**
	 * executeReportPrint is checked and stored before clientReportPrintAble is checked; a null in
	 * either throws IllegalArgumentException.
	 */
	public PrintButtons(IExecuteReportPrint executeReportPrint,
			IClientReportPrintAble clientReportPrintAble, Component parent) {
		super();
		if (executeReportPrint == null) {
			throw new IllegalArgumentException("IExecuteReportPrint对象不允许为null.");
		}
		this.setExecuteReportPrint(executeReportPrint);
		if (clientReportPrintAble == null) {
			throw new IllegalArgumentException("clientReportPrintAble对象不允许为null.");
		}
		this.clientReportPrintAble = clientReportPrintAble;
		this.parent = parent;
	}

	/**
	 * Used only by main; leaves executeReportPrint null, so the demo's actions are given null.
	 */
	private PrintButtons() {
		super();
	}

	/**
	 * The buttons go into the inherited panelRoot in a left-aligned row, cell-based first and
	 * execution-based second.
	 */
	public void initComponents() {
		super.initComponents();
		JPanel panelLine;
		panelLine = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelLine.add(this.getDisplayCellPopupButton());
		panelLine.add(this.getExecutePopupButton());

		panelRoot.add(panelLine, BorderLayout.NORTH);
	}

	public void populate(Object object) {
		super.populate(object);

	}

	public void update(Object object) {
		super.update(object);
	}

	/**
	 * Both buttons share the same icon and a fixed preferred size of 140x25.
	 */
	public JPopupButton getDisplayCellPopupButton() {
		if (displayCellPopupButton == null) {
			JPopupMenu popupMenu = this.getDisplayCellPopupMenu();
			Icon icon = DesignUtils.getIcon("images/report/print.png");

			JPopupButton poputButton = new JPopupButton(SwingConstants.TOP,
					"单元格打印", icon, popupMenu);
			poputButton.setPreferredSize(new Dimension(140, 25));
			displayCellPopupButton = poputButton;
		}
		return displayCellPopupButton;
	}

	/**
	 * The menu lists preview above print; the execution menu uses the same order.
	 */
	protected JPopupMenu getDisplayCellPopupMenu() {
		if (displayCellPopupMenu == null) {
			JPopupMenu menu = new JPopupMenu();
			menu.add(getReportPreviewByDisplayCellAction());
			menu.add(getReportPrintByDisplayCellAction());
			displayCellPopupMenu = menu;
		}
		return displayCellPopupMenu;
	}

	public JPopupButton getExecutePopupButton() {
		if (executePopupButton == null) {
			Icon icon = DesignUtils.getIcon("images/report/print.png");
			JPopupMenu popupMenu = this.getExecutePopupMenu();

			JPopupButton poputButton = new JPopupButton(SwingConstants.TOP,
					"运算方式打印", icon, popupMenu);
			poputButton.setPreferredSize(new Dimension(140, 25));
			executePopupButton = poputButton;
		}
		return executePopupButton;
	}

	protected JPopupMenu getExecutePopupMenu() {
		if (executePopupMenu == null) {
			JPopupMenu menu = new JPopupMenu();
			menu.add(getReportPreviewByExecuteAction());
			menu.add(getReportPrintByExecuteAction());
			executePopupMenu = menu;
		}
		return executePopupMenu;
	}

	/**
	 * The action captures executeReportPrint and parent on creation; later setter calls do not
	 * reach an action that already exists.
	 */
	public ReportPrintAction getReportPreviewByDisplayCellAction() {
		if (reportPreviewByDisplayCellAction == null) {
			reportPreviewByDisplayCellAction = new ReportPreviewByDisplayCellAction();
			reportPreviewByDisplayCellAction
					.setExecuteReportPrint(this.getExecuteReportPrint());
			reportPreviewByDisplayCellAction.setParent(parent);
		}
		return reportPreviewByDisplayCellAction;
	}

	/**
	 * Besides the shared values, this action is given the client print object, which may be null
	 * depending on the constructor used.
	 */
	public ReportPrintAction getReportPreviewByExecuteAction() {
		if (reportPreviewByExecuteAction == null) {
			reportPreviewByExecuteAction = new ReportPreviewByExecuteAction();
			reportPreviewByExecuteAction
					.setExecuteReportPrint(this.getExecuteReportPrint());
			reportPreviewByExecuteAction
					.setClientReportPrintAble(this.getClientReportPrintAble());
			reportPreviewByExecuteAction.setParent(parent);
		}
		return reportPreviewByExecuteAction;
	}

	public ReportPrintAction getReportPrintByDisplayCellAction() {
		if (reportPrintByDisplayCellAction == null) {
			reportPrintByDisplayCellAction = new ReportPrintByDisplayCellAction();
			reportPrintByDisplayCellAction
					.setExecuteReportPrint(this.getExecuteReportPrint());
			reportPrintByDisplayCellAction.setParent(parent);
		}
		return reportPrintByDisplayCellAction;
	}

	public ReportPrintAction getReportPrintByExecuteAction() {
		if (reportPrintByExecuteAction == null) {
			reportPrintByExecuteAction = new ReportPrintByExecuteAction();
			reportPrintByExecuteAction
					.setExecuteReportPrint(this.getExecuteReportPrint());
			reportPrintByExecuteAction
					.setClientReportPrintAble(this.getClientReportPrintAble());
			reportPrintByExecuteAction.setParent(parent);
		}
		return reportPrintByExecuteAction;
	}

	/**
	 * Demo with the private constructor, so no print backend is attached.
	 */
	public static void main(String[] args) {
		PrintButtons applet = new PrintButtons();
		applet.initComponents();

		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(),
				BorderLayout.NORTH);
		// Same centring arithmetic: on a 1920x1080 screen the frame lands at (710, 267).
		frame.setSize(500, 546);
		// 取得屏幕的尺寸
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// 使窗口位于屏幕中央(水平居中，垂直居中)
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);

	}

	public IClientReportPrintAble getClientReportPrintAble() {
		return clientReportPrintAble;
	}

	/**
	 * Affects only execution-based actions that have not been built yet.
	 */
	public void setClientReportPrintAble(
			IClientReportPrintAble clientReportPrintAble) {
		this.clientReportPrintAble = clientReportPrintAble;
	}

	public IExecuteReportPrint getExecuteReportPrint() {
		return executeReportPrint;
	}

	public void setExecuteReportPrint(IExecuteReportPrint executeReportPrint) {
		this.executeReportPrint = executeReportPrint;
	}

	/**
	 * Set by both public constructors through setExecuteReportPrint after a null check; it is null
	 * only on the demo path.
	 */
	protected IExecuteReportPrint executeReportPrint;
}
