/*
 * Shows a modal table of report beans fetched through
 * FunctionOpFactory.getOP().findAllReportBeans() and opens the row the user confirms. Building the
 * dialog creates the table and its model first and then loads the data, so the rows are already
 * filled once the constructor returns. Pressing OK or double-clicking a row reads the selected
 * ReportParameterBean and opens it on a WaitThread. The report opens in one of two ways, chosen by
 * the isOpenByDesignerFrame flag: the designer frame from DesignerContext receives the whole bean,
 * while an injected IOpenReport receives only its report ID. A reload button asks the op to reload
 * its report files and then fills the table again.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.model.TableModelM;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IOpenReport;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.report.ui.advancedquery.TableListModelSortable;
import com.milatec.pf.reportcy.report.ui.advancedquery.TableSortManager;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * BaseDialog supplies the control button pane and the doOK/doCancel hooks that this class
 * overrides.
 */
public class OpenReportFromDbDialog extends BaseDialog {
	/**
	 *  该窗口是否是由设计器的菜单调用. 默认为true.
	 * 
	 */
	protected boolean isOpenByDesignerFrame = true;

	/**
	 *  打开报表的接口.
	 * 
	 */
	protected IOpenReport openReportImpl;

	private static final long serialVersionUID = 4480512711158730022L;

	/**
	 * Manual launch: builds the dialog under a new, empty JFrame and shows it.
	 */
	public static void main(String[] args) {
		OpenReportFromDbDialog dialog = showWindow(new JFrame());
		dialog.show();
	}

	/**
	 * Only builds the dialog and does not show it; the caller shows it. Any owner that is not a
	 * Frame is cast to Dialog, so the owner must be one of these two types.
	 */
	public static OpenReportFromDbDialog showWindow(Window window) {
		if (window instanceof Frame)
			return new OpenReportFromDbDialog((Frame) window);
		return new OpenReportFromDbDialog((Dialog) window);
	}

	public OpenReportFromDbDialog(Frame parent) {
		super(parent);
		jbInit();
	}

	public OpenReportFromDbDialog(Dialog parent) {
		super(parent);
		jbInit();
	}

	private JTable table;

	private FunctionTableModel tableModel;

	/**
	 * initComponents must run first because loadData writes into tableModel and selects rows in
	 * table, and both are created there.
	 */
	private void jbInit() {
		initComponents();
		loadData();
	}

	public void checkValid() throws Exception {
		super.checkValid();
	}

	protected void doCancel() {
		super.doCancel();
	}

	/**
	 * With no row selected, the dialog shows a message and stays open. getSelectedRow returns the
	 * lowest selected index, so a multi-row interval opens only its first row.
	 */
	protected void doOK() {
		int row = table.getSelectedRow();
		if (row < 0) {
			String message = "请选择需要打开的报表。";
			MessageBox.showMessageDialog(message);
			return;
		}
		// The base OK handling runs only after a selection is confirmed, and before the open task
		// starts.
		super.doOK();

		Object obj = tableModel.getObjectByRow(row);
		// A row that holds anything other than a ReportParameterBean is ignored without a message.
		if (obj instanceof ReportParameterBean) { // 不为空.
			final ReportParameterBean bean = (ReportParameterBean) obj;
			// The open runs on a WaitThread with a progress window that is owned by the dialog's
			// window ancestor.
			WaitThread.showWindow(BuildPanelTools
					.getWindowAncestor(OpenReportFromDbDialog.this),
					"正在打开...", 100, 1, new ICancelAbleAction() {
						public void actionPerformed(IStepsValueAble progress) {
							try {
								OpenReportFromDbDialog.this
										.setCursor(Cursor
												.getPredefinedCursor(Cursor.WAIT_CURSOR));
								// The finally block resets the wait cursor whether openReport
								// succeeds or throws; the exception is shown in a message box over
								// this dialog.
								openReport(bean);
							} catch (Exception ex) {
								MessageBox.showErrorMessge(ex,
										OpenReportFromDbDialog.this);
								return;
							} finally {
								OpenReportFromDbDialog.this.setCursor(Cursor
										.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
						}

						// Cancel requests are ignored, so the open is not interrupted.
						public void cancel(Object event) {

						}
					}).start();
		}
	}

	/**
	 * A null bean does nothing. In designer mode, exceptions from openReportFromDB reach the
	 * caller (doOK's task shows them). In the other mode, a missing IOpenReport produces an
	 * internal-error message, and failures while opening by ID are shown here.
	 */
	public void openReport(ReportParameterBean reportParameterBean) {
		if(reportParameterBean == null) return;
		if (isOpenByDesignerFrame()) {
			DesignerContext.getDesignerFrame().openReportFromDB(
					reportParameterBean);
		} else {
			IOpenReport openReportImpl = getOpenReportImpl();
			if (openReportImpl == null) {
				String message = "程序内部错误,请把IOpenReport对象传人.";
				MessageBox.showMessageDialog(message, this);
				return;
			}
			String reportID = reportParameterBean.getReportID();
			try {
				openReportImpl.openReport(reportID);
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex, this);
			}
		}
	}

	/**
	 * Used both at construction and after a reload.
	 */
	public void loadData() {
		List list = null;
		try {
			// Clearing the table first means a failed fetch leaves it empty rather than showing
			// stale rows.
			tableModel.showData(Collections.EMPTY_LIST);
			list = FunctionOpFactory.getOP().findAllReportBeans();
			tableModel.showData(list);
			// The sort manager is attached only after the fetched rows are in the model.
			new TableSortManager(table);

		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, this);
		} finally {

			// Preselects the first row so that OK works without a click. On an exception, list
			// stays null, so nothing is selected.
			if (list != null && !list.isEmpty()) {
				table.setRowSelectionInterval(0, 0);
			}
			table.repaint();
		}
	}

	protected void initComponents() {
		super.initComponents();

		JPanel panelRoot = (JPanel) this.getContentPane();

		// The model is built from COLUMN_NAME and is given the table back through setTable, so
		// each knows the other.
		tableModel = new FunctionTableModel(this, COLUMN_NAME);
		table = new JTable();
		table.setModel(tableModel);
		tableModel.setTable(table);
		table.setRowSelectionAllowed(true);

		// With auto-resize off, the columns keep their set widths and the scroll pane scrolls
		// sideways instead of squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		table.setRowHeight(20);
		table.setAutoscrolls(true);

		table.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// A click count of 2 or more acts exactly like OK, including the no-selection
				// message.
				if (e.getClickCount() >= 2) {
					doOK();
				}
			}

			public void mouseEntered(MouseEvent e) {

			}

			public void mouseExited(MouseEvent e) {

			}

			public void mousePressed(MouseEvent e) {

			}

			public void mouseReleased(MouseEvent e) {

			}
		});

		JScrollPane scp = new JScrollPane(table);
		panelRoot.add(scp, BorderLayout.CENTER);
		JPanel panel = new JPanel(new BorderLayout());

		JButton button = new JButton("重新加载服务器端报表.");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadAction();
			}
		});
		panel.add(button, BorderLayout.WEST);
		// The reload button sits at the left; BaseDialog's control buttons fill the rest of the
		// bottom strip.
		panel.add(super.createControlButtonPane(), BorderLayout.CENTER);
		panelRoot.add(panel, BorderLayout.SOUTH);

		this.setModal(true);
		this.setSize(700, 500);
		this.setTitle("打开报表");

		BuildPanelTools.center(this);
	}

	/**
	 * Runs reload on a WaitThread with a wait cursor; exceptions are shown over this dialog.
	 */
	private void reloadAction() {
		WaitThread.showWindow(BuildPanelTools
				.getWindowAncestor(OpenReportFromDbDialog.this), "正在重新加载...",
				100, 1, new IAction() {

					public void actionPerformed(IStepsValueAble progress) {
						try {
							OpenReportFromDbDialog.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.WAIT_CURSOR));
							reload();
						} catch (Exception ex) {
							MessageBox.showErrorMessge(ex,
									OpenReportFromDbDialog.this);
							return;
						} finally {
							OpenReportFromDbDialog.this.setCursor(Cursor
									.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
					}
				}).start();

	}

	/**
	 * loadData sits in finally, so the table is refreshed even when reloadCptFile fails.
	 */
	protected void reload() {
		try {
			FunctionOpFactory.getOP().reloadCptFile();
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, this);
		} finally {
			loadData();
		}
	}

	private static final String[] COLUMN_NAME = { "表号", "报表名称", "报表类型", "报表分类",
			"修改时间", "创建时间" };

	/**
	 * The widths line up index by index with COLUMN_NAME and the COL_INX constants.
	 * 100+200+100+100+150+150 = 800 pixels, wider than the 700-pixel dialog, so a horizontal
	 * scroll bar appears.
	 */
	private static final int[] COLUMN_WIDTH = { 100, 200, 100, 100, 150, 150 };

	/**
	 * Turns each ReportParameterBean in the list into one six-column row.
	 */
	static class FunctionTableModel extends TableModelM implements
			TableListModelSortable {
		private final static int COL_INX_REP_0_CODE = 0; // 报表编号

		private final static int COL_INX_REP_1_NAME = 1; // 报表标题

		private final static int COL_INX_REP_2_TYPE = 2; // 报表类型

		private final static int COL_INX_REP_3_SORT = 3; // 报表分类

		private final static int COL_INX_REP_4_MODIFY = 4; // 修改时间

		private final static int COL_INX_REP_5_CREATE = 5; // 创建时间

		private static final long serialVersionUID = 2645977312933985506L;

		private final OpenReportFromDbDialog dialog;

		public FunctionTableModel(OpenReportFromDbDialog dialog,
				String[] columnName) {
			super(columnName);
			this.dialog = dialog;
		}

		/**
		 * Reads listData directly with no range check. A non-bean row renders as empty strings in
		 * every column, and the type column shows the name that ReportTools converts the type to.
		 */
		public Object getValueAt(int row, int column) {
			Object obj = listData.get(row);
			if (obj instanceof ReportParameterBean == false) {
				return "";
			}
			ReportParameterBean func = (ReportParameterBean) obj;
			switch (column) {
			case COL_INX_REP_0_CODE:
				return func.getReportID();
			case COL_INX_REP_1_NAME:
				return func.getReportName();
			case COL_INX_REP_2_TYPE:
				return ReportTools.converReportTypeName(func.getReportType());
			case COL_INX_REP_3_SORT:
				return func.getReportSort();
			case COL_INX_REP_4_MODIFY:
				return func.getModifyDate();
			case COL_INX_REP_5_CREATE:
				return func.getCreateDate();
			default:
				return "";
			}
		}

		public int[] getColumnWidth() {
			return COLUMN_WIDTH;
		}

		/**
		 * Returns the raw row object, or null when the list is null or the row falls outside 0 to
		 * rowCount-1; for example, row -1 gives null.
		 */
		public Object getValueAt(int row) {
			if (getListData() == null) {
				return null;
			}

			int rowCount = this.getRowCount();
			if (rowCount > row && row >= 0) {
				return getListData().get(row);
			}
			return null;
		}

		/**
		 * Replaces the row object in place only inside the valid range; out-of-range rows and a
		 * null list are silently ignored.
		 */
		public void setValueAt(Object object, int row) {
			if (getListData() == null) {
				return;
			}

			int rowCount = this.getRowCount();
			if (rowCount > row && row >= 0) {
				getListData().set(row, object);
				return;
			}
		}
	}

	/**
	 * Defaults to true; it must be set to false, with an IOpenReport supplied, before OK for
	 * reports to be opened by ID.
	 */
	public boolean isOpenByDesignerFrame() {
		return isOpenByDesignerFrame;
	}

	public void setOpenByDesignerFrame(boolean isOpenByDesignerFrame) {
		this.isOpenByDesignerFrame = isOpenByDesignerFrame;
	}

	public IOpenReport getOpenReportImpl() {
		return openReportImpl;
	}

	public void setOpenReportImpl(IOpenReport openReportImpl) {
		this.openReportImpl = openReportImpl;
	}

}
