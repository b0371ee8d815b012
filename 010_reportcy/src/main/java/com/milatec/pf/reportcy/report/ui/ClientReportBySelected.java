/*
 * A demo panel that opens a report in one of four ways, picked from a row of labelled groups
 * across the top. Each button calls showOpenDialog with its own IOpenReport callback, and the
 * selection dialog is handed that callback. Three of the callbacks swap the ClientReport held in
 * clientReport: they release and remove the old one, then add, name and initialise a new one of a
 * different kind inside panelCenter. The fourth opens the chosen report in a ReportDialog instead.
 * initize must run before any button is used, because it creates panelCenter, which the callbacks
 * dereference.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IOpenReport;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.dialog.OpenReportFromDbDialog;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.report.ui.debug.DebugReportServer;
import com.milatec.pf.reportcy.report.ui.dialog.ReportDialog;
import com.milatec.pf.reportcy.report.ui.example.ClientReportChild;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.ui.ClientOnePageReport;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * demo and test for testing how to call the ClientReport & DebugReportServer<br>
 * 
 */
public class ClientReportBySelected extends FPanel {
	private static final long serialVersionUID = 441187102595316825L;

	/**
	 * Label and starting text of the multi-page button; the button's text is replaced with the
	 * chosen report id once a report opens.
	 */
	private static final String TXT = "A:表格多页显示";

	public static void main(String[] args) {
		// Set before the panel is built so that later report loading sees this connection type.
		Globals.CONNECTION_TYPE = 1;
		ClientReportBySelected applet = new ClientReportBySelected();
		applet.initize();

		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;
			// Ends the process when the frame closes, which makes the demo window act as the
			// application's main window.
			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// setTitle also enables window events, and the setTitle("") call below relies on that
			// so processWindowEvent receives WINDOW_CLOSING.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};

		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		frame.setSize(500, 546);
		BuildPanelTools.maximize(frame);
		frame.setVisible(true);
	}

	public ClientReportBySelected() {
		// The release listener frees the currently shown report when this panel, or one of its
		// ancestors, is removed or hidden.
		this.addAncestorListener(this.releaseListener);
		this.addMouseListener(mouseListener);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	// Listener for releasing resources
	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	private AncestorListener releaseListener = new AncestorListener() {
		public void ancestorAdded(AncestorEvent event) {
		}

		public void ancestorMoved(AncestorEvent event) {
		}

		// Exceptions from release are logged and swallowed so that removing the panel is never
		// interrupted.
		public void ancestorRemoved(AncestorEvent event) {
			try {
				if (clientReport != null) {
					clientReport.release();
				}
			} catch (Exception ex) {
				Log.logger.error("", ex);
			}
		}
	};

	private MouseAdapter mouseListener = new MouseAdapter() {
		// residual double Click element
		@Override
		public void mouseClicked(MouseEvent e) {
			super.mouseClicked(e);
			if (e.getClickCount() > 1) {
			}
		}
	};

	/**
	 * The report component shown in panelCenter; it stays null until the first report is opened
	 * through buttons A, C or D.
	 */
	protected ClientReport clientReport = null;

	/**
	 * Created in initize; all the swapping callbacks add to and remove from this panel.
	 */
	private JPanel panelCenter = null;;

	/**
	 * Builds the top row in the order A, B, C, D, then the empty centre area that later holds the
	 * opened report.
	 */
	public void initize() {

		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(800, 600));

		// 方式一,直接显示明细表
		// 方式二,通过打开DIALOG,选择明细表再打开
		// 方式三,单页大数据显示

		JPanel panelNorth = new JPanel();
		panelNorth.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelNorth.add(new JLabel("提供三种方式:"));
		// 方式一
		panelNorth.add(this.getOpenWithMuiltlPagePanel());
		// 方式二
		panelNorth.add(this.getOpenDialogPanel());
		// 方式三,从上往下的用法和ClientReport 是一样的
		panelNorth.add(this.getOpenWithMuiltlRowsPanel());

		// 服务器与客户端并发测试类
		panelNorth.add(getButtonOfServer());

		panelCenter = new JPanel(new BorderLayout());
		this.add(panelNorth, BorderLayout.NORTH);
		this.add(panelCenter, BorderLayout.CENTER);

		this.setVisible(true);
	}

	private JCheckBox openGroupReportByFixCheckBox = null;

	/**
	 * Created once and reused, so the checkbox shown in group B is the same one the dialog
	 * callback reads when a report opens.
	 */
	private JCheckBox getOpenGroupReportByFixCheckBox() {
		if (openGroupReportByFixCheckBox == null) {
			openGroupReportByFixCheckBox = new JCheckBox("明细报表用套打方式展现(全取数据)");
		}
		return openGroupReportByFixCheckBox;
	}

	private JPanel getOpenDialogPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBorder(BorderFactory.createLineBorder(Color.black));
		panel.add(new JLabel("B:套打方式平面显示"));
		panel.add(getOpenGroupReportByFixCheckBox());
		panel.add(getButtonOfOpenDialog());
		return panel;
	}

	/**
	 * show open dialog
	 */
	public JButton getButtonOfOpenDialog() {
		final JButton buttonSelectReport = new JButton("通过窗口打开");
		IOpenReport openReport = new IOpenReport() {
			public void openReport(String reportID) throws Exception {
				Window dialogParent = MessageBox.getMainFrame();
				boolean previewGroupReportByFix = getOpenGroupReportByFixCheckBox().isSelected();
				// The checkbox only decides whether showWindow receives null or a new empty map.
				Map paramMap = null;
				if (previewGroupReportByFix)
					paramMap = new HashMap();
				final ReportDialog reportDialog = ReportDialog.showWindow(dialogParent, paramMap, reportID);
				reportDialog.setTitle("当前打开的是:" + reportID);
				// Automatic loading is switched off here because the data is fetched explicitly by
				// the doQuery call queued below.
				reportDialog.setFirstLoadData(false);
				// 如果是这里,是通过超链参数进入的,那么要设置此属性
				reportDialog.setAutoMatchParametersByHyperling(false);
				reportDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// The query, making the dialog visible and resetting the cursor are queued on the
				// event thread rather than run here, so the wait cursor set above stays in place
				// until the query has been issued.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						reportDialog.doQuery();
						reportDialog.setVisible(true);
						reportDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
				reportDialog.show();
			}
		};

		buttonSelectReport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selection dialog is given this callback and calls it with the id of the
				// report the user picks.
				showOpenDialog(openReport);
			}
		});

		return buttonSelectReport;
	}

	/**
	 * panel for adding buttons
	 */
	private JPanel getOpenWithMuiltlPagePanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBorder(BorderFactory.createLineBorder(Color.black));
		panel.add(this.getButtonOfMuiltPage());
		return panel;
	}

	/**
	 * from here,you can select a report to open
	 */
	private JButton getButtonOfMuiltPage() {
		// Button A shows the chosen report in a ClientReportChild, which is paged.
		final JButton buttonSelectReport = new JButton(TXT);

		IOpenReport openReport = new IOpenReport() {

			public void openReport(String reportID) throws Exception {

				if (buttonSelectReport != null) {
					buttonSelectReport.setText("A:表格多页显示,当前打开的是:" + reportID);
				}
				// The centre is hidden while the old report is released and the new one is built,
				// and shown again once initize has finished.
				ClientReportBySelected.this.panelCenter.setVisible(false);
				// On the first open clientReport is null, so nothing is released or removed; after
				// that, the old report is released before it is detached.
				if (ClientReportBySelected.this.clientReport != null) {
					ClientReportBySelected.this.clientReport.release();
					ClientReportBySelected.this.panelCenter.remove(ClientReportBySelected.this.clientReport);
				}
				// The assignment needs ClientReportChild to be assignable to ClientReport, and the
				// same holds for the classes used by buttons C and D.
				ClientReportBySelected.this.clientReport = new ClientReportChild();

				// The new report is placed in the centre before its id is set and initize runs.
				panelCenter.add(ClientReportBySelected.this.clientReport, BorderLayout.CENTER);

				ClientReportBySelected.this.clientReport.setReportId(reportID);
				ClientReportBySelected.this.clientReport.initize();

				ClientReportBySelected.this.panelCenter.setVisible(true);
				// invalidate plus repaint makes the panel lay out and draw the new child.
				ClientReportBySelected.this.invalidate();
				ClientReportBySelected.this.repaint();
			}
		};

		buttonSelectReport.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				showOpenDialog(openReport);
			}
		});

		return buttonSelectReport;
	}

	/**
	 * panel for adding buttons
	 */
	private JPanel getOpenWithMuiltlRowsPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBorder(BorderFactory.createLineBorder(Color.black));
		panel.add(this.getButtonOfOnePage());
		return panel;
	}

	/**
	 * demo for opening a report
	 */
	public JButton getButtonOfOnePage() {
		// Button C follows the same swap sequence as button A, but uses ClientOnePageReport to
		// show the data on a single page.
		final JButton button = new JButton("C:表格单页大数据显示");
		IOpenReport openReport = new IOpenReport() {
			public void openReport(String reportID) throws Exception {
				button.setText("A:表格多页显示,当前打开的是:" + reportID);
				ClientReportBySelected.this.panelCenter.setVisible(false);
				if (ClientReportBySelected.this.clientReport != null) {
					ClientReportBySelected.this.clientReport.release();
					ClientReportBySelected.this.panelCenter.remove(ClientReportBySelected.this.clientReport);
				}
				ClientReportBySelected.this.clientReport = new ClientOnePageReport();
				panelCenter.add(ClientReportBySelected.this.clientReport, BorderLayout.CENTER);

				ClientReportBySelected.this.clientReport.setReportId(reportID);
				ClientReportBySelected.this.clientReport.initize();

				ClientReportBySelected.this.panelCenter.setVisible(true);
				ClientReportBySelected.this.invalidate();
				ClientReportBySelected.this.repaint();
			}
		};

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showOpenDialog(openReport);
			}
		});

		return button;
	}

	/**
	 * all report names are displayed in the window.<br>
	 * so ,we can select what report we want to open
	 */
	protected void showOpenDialog(IOpenReport openReport) {
		// The system SQL is fetched and formatted only when debug logging is on.
		if (Log.isDebugEnabled()) {
			StringBuffer sql = SystemParameterOp.getSysSQL();
			StringBuffer txt = new StringBuffer();
			txt.append("取得系统的权限sql=").append(sql);
			Log.logger.debug(txt.toString());
		}

		// 调用通用的窗口OPEN方法
		Window window = BuildPanelTools.getWindowAncestor(this);
		// The selection dialog is parented to the window that contains this panel.
		OpenReportFromDbDialog dialog = OpenReportFromDbDialog.showWindow(window);
		dialog.setOpenByDesignerFrame(false);
		BuildPanelTools.addMouseListenerForMaxWindow(dialog);
		// The callback is set before show() is called, so it is in place before the user can
		// choose a report.
		dialog.setOpenReportImpl(openReport);
		dialog.show();
	}

	
	/**
	 * Button D uses the same swap sequence as A and C, with a DebugReportServer as the shown
	 * report.
	 */
	public JButton getButtonOfServer() {
		final JButton button = new JButton("D:测试服务器并发");
		IOpenReport open = new IOpenReport() {
			public void openReport(String reportID) throws Exception {
				button.setText("A:表格多页显示,当前打开的是:" + reportID);
				ClientReportBySelected.this.panelCenter.setVisible(false);
				if (ClientReportBySelected.this.clientReport != null) {
					ClientReportBySelected.this.clientReport.release();
					ClientReportBySelected.this.panelCenter.remove(ClientReportBySelected.this.clientReport);
				}
				ClientReportBySelected.this.clientReport = new DebugReportServer();
				panelCenter.add(ClientReportBySelected.this.clientReport,
						BorderLayout.CENTER);

				ClientReportBySelected.this.clientReport.setReportId(reportID);
				ClientReportBySelected.this.clientReport.initize();

				ClientReportBySelected.this.panelCenter.setVisible(true);
				ClientReportBySelected.this.invalidate();
				ClientReportBySelected.this.repaint();

			}
		};

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showOpenDialog(open);

			}
		});
		return button;
	}
}
