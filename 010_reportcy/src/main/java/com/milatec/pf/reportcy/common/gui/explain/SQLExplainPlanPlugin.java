/*
 * Provides a Swing panel where a user enters a SQL statement, asks the backend for its execution
 * plan and browses that plan as an expandable tree table with predicate details. The button on the
 * SQL tab calls the no-argument doSQLExplainPlan, which passes the trimmed text to
 * CommonOpFactory.getOP().explandPlanSQL and gets back a statement ID. That ID is pushed into the
 * statement-ID combo box, and the plan is then fetched later on the event thread and loaded into
 * the tree table. Choosing or typing an ID in the combo box repeats the same fetch, and selecting
 * a tree node fills the detail pane with its access and filter predicates. A flat table, a list
 * and a text area are built by their own lazy getters and fed through refresh, refreshListModel
 * and refreshText.
 */
package com.milatec.pf.reportcy.common.gui.explain;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.basicpanel.HighlightTextPane;
import com.milatec.pf.reportcy.common.gui.model.TableModelM;
import com.milatec.pf.reportcy.common.gui.treetable.JTreeTable;
import com.milatec.pf.reportcy.common.gui.treetable.NodeRow;
import com.milatec.pf.reportcy.common.gui.uibean.ExpandPlanObj;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.report.ui.advancedquery.TableListModelSortable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Each component getter creates its widget on the first call and caches it in a field, so every
 * caller shares one instance no matter which getter runs first.
 */
public class SQLExplainPlanPlugin extends BasePane {

	/**
	 * Background for unselected odd rows in both striped renderers; even rows are painted white.
	 */
	static final Color COLOR_ODL = new Color(206, 231, 255);

	private static final long serialVersionUID = -9143318026554011841L;

	/**
	 * Adds the tabbed pane to panelRoot, which comes from BasePane after super.initComponents,
	 * then adds the two tabs and loads the stored statement IDs. The SQL tab is added first, so it
	 * is the selected tab until setSelectedCompoent switches to the analysis tab.
	 */
	public void initComponents() {
		super.initComponents();
		panelRoot.add(getTabbedPane(), BorderLayout.CENTER);
		getTabbedPane().addTab("需要分析的SQL", null, getComponentSourceSQL());
		getTabbedPane().addTab("分析结果", null, getComponentTreeTable());

		// The combo box already exists here because getComponentTreeTable created it while
		// building the second tab.
		refreshTopStatementID();
	}

	protected JTabbedPane tabbedPane = null;
	protected HighlightTextPane sqlTextArea;
	protected HighlightTextPane messageTextArea;
	protected JList messageList;

	protected JComponent componentSourceSQL;
	protected JComponent componentResult;
	protected JComponent componentTreeTable;
	protected JComboBox topStatementIDComboBox;

	/**
	 * Builds a vertical split with the flat result table above and the message pane below, each
	 * wrapped in a titled scroll pane.
	 */
	protected JComponent getComponentResult() {
		if (this.componentResult == null) {
			this.componentResult = new JPanel(new BorderLayout());
			this.componentResult.add(this.getSplitResultPane(), BorderLayout.CENTER);
			JScrollPane scp = new JScrollPane(this.getTable());
			scp.setBorder(BuildPanelTools.createTitledBorder("结果:"));
			this.getSplitResultPane().setLeftComponent(scp);
			JScrollPane scpMess = new JScrollPane(this.getMessageTextArea());
			scpMess.setBorder(BuildPanelTools.createTitledBorder("说明:"));
			this.getSplitResultPane().setRightComponent(scpMess);
		}
		return this.componentResult;
	}

	/**
	 * Lays out the analysis tab: a right-aligned strip at the top holds the statement-ID combo
	 * box, and below it a vertical split holds the plan tree table above the predicate text pane.
	 */
	protected JComponent getComponentTreeTable() {
		if (this.componentTreeTable == null) {
			this.componentTreeTable = new JPanel(new BorderLayout());
			this.componentTreeTable.add(this.getSplitTreeTable(), BorderLayout.CENTER);
			JPanel panelSelectBox = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			this.componentTreeTable.add(panelSelectBox, BorderLayout.NORTH);
			panelSelectBox.add(new JLabel("结果列表:"));
			panelSelectBox.add(this.getTopStatementIDComboBox());
			JScrollPane scp = new JScrollPane(this.getTreeTable());
			scp.setBorder(BuildPanelTools.createTitledBorder("结果:"));
			this.getSplitTreeTable().setLeftComponent(scp);
			JScrollPane scpMess = new JScrollPane(this.getTreeTableMessageTextArea());
			scpMess.setBorder(BuildPanelTools.createTitledBorder("说明:"));
			this.getSplitTreeTable().setRightComponent(scpMess);
		}
		return this.componentTreeTable;
	}

	protected JSplitPane splitResultPane = null;

	protected JComponent getComponentSourceSQL() {
		if (this.componentSourceSQL == null) {
			this.componentSourceSQL = new JPanel(new BorderLayout());
			JScrollPane scrollPane = new JScrollPane(this.getSqlTextArea());
			this.componentSourceSQL.add(scrollPane, BorderLayout.CENTER);
			scrollPane.setBorder(BuildPanelTools.createTitledBorder("执行查询的SQL"));
			JPanel line = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			JButton button = new JButton("查看分析报表");
			line.add(button);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The tab is switched only when this returns true, that is, when the editor
					// was not blank.
					boolean is = doSQLExplainPlan();
					if (is) {
						setSelectedCompoent();
					}
				}
			});
			this.componentSourceSQL.add(line, BorderLayout.SOUTH);
		}
		return this.componentSourceSQL;
	}

	/**
	 * The component passed must be the same instance that was added as a tab; the cached getter
	 * guarantees that.
	 */
	public void setSelectedCompoent() {
		this.getTabbedPane().setSelectedComponent(this.getComponentTreeTable());
	}

	/**
	 * If the explain call fails, the error is shown and the refresh below is skipped. Errors from
	 * the refresh are only logged here; query errors inside the deferred task are shown by that
	 * task.
	 */
	public void doSQLExplainPlan(String sql) {

		String statementID = "";

		try {
			// The returned ID is the key used both for the combo box entry and for fetching the
			// plan rows. If this call throws, the method returns before the combo box or tree is
			// touched.
			statementID = CommonOpFactory.getOP().explandPlanSQL(sql);
		} catch (Exception ex) {
			Log.logger.error("", ex);
			MessageBox.showErrorMessge(ex, this.getPluginComponent());
			return;
		}
		try {
			this.refreshTreeTableByStatementID(statementID);
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
	}

	/**
	 * Registers the ID in the combo box right away, then defers the plan query and tree rebuild
	 * with invokeLater, so they run on the event thread after the current event finishes.
	 * Selecting the ID in the model can fire the combo box item listener, which calls this method
	 * again. On that second pass the ID is already present and already selected, so
	 * DefaultComboBoxModel fires no further change. At most one extra query is queued. A failed
	 * query shows the error and leaves the previous tree in place.
	 */
	public void refreshTreeTableByStatementID(final String statementID) throws ReportException {
		appendStatementIDToComboBox(statementID);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ExpandPlanObj epo = null;
				try {
					epo = CommonOpFactory.getOP().queryExplanPlanByID(statementID);
					refreshTreeTable(epo);
				} catch (ReportException ex) {
					Log.logger.error("", ex);
					MessageBox.showErrorMessge(ex, getPluginComponent());
				}
			}
		});
	}

	/**
	 * Joins the REMARKS value of each row into the text area, one per line. Every element must be
	 * a Map, or the cast throws. A null list leaves the text unchanged, and an empty list clears
	 * it. Example: rows whose REMARKS are "a" and "b" give "a\nb\n".
	 */
	protected void refreshText(List list) {
		if (list == null)
			return;
		int size = list.size();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < size; i++) {
			Map map = (Map) list.get(i);
			buf.append(map.get("REMARKS")).append("\n");
		}
		getTxtArea().setText(buf.toString());

	}

	/**
	 * Returns false only for blank input, after focusing the editor and showing a prompt. It
	 * returns true even when the explain call fails, because the overload reports its own errors;
	 * the button then still switches to the analysis tab.
	 */
	protected boolean doSQLExplainPlan() {
		String sql = StringEx.sNullTrim(this.getSqlTextArea().getText());
		if (StringEx.isEmpty(sql)) {
			this.getSqlTextArea().requestFocus();
			MessageBox.showMessageDialog("请输入需要分析的SQL", this.getPluginComponent());
			return false;
		}
		doSQLExplainPlan(sql);
		return true;
	}

	protected HighlightTextPane getSqlTextArea() {
		if (sqlTextArea == null) {
			sqlTextArea = new HighlightTextPane();
		}
		return sqlTextArea;
	}

	/**
	 * Header for the single column of the flat table; COLUMN_WIDTH holds its width at the same
	 * index.
	 */
	private static final String[] COLUMN_NAME = { "结果列表" };
	private static final int[] COLUMN_WIDTH = { 500 };
	protected ExplainPalnTableModel tableModel;
	protected JTable table;
	protected JTextArea txtArea;
	protected DefaultComboBoxModel listModel;
	protected JTreeTable treeTable;
	protected JSplitPane splitTreeTable;
	protected HighlightTextPane treeTableMessageTextArea;

	/**
	 * Standalone launcher. It builds the panel, wraps it in a frame that exits the JVM on close,
	 * starts a ten-second demonstration progress task, centres the frame and preloads a sample
	 * query into the editor.
	 */
	public static void main(String[] args) {
		Globals.CONNECTION_TYPE = 1;
		SQLExplainPlanPlugin applet = new SQLExplainPlanPlugin();

		applet.initComponents();
		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Every setTitle call also enables window events on this frame; main calls setTitle
			// once before the frame is shown.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};

		// The action runs ten steps of one second each and reports the step number to the progress
		// window after every step. An interrupted sleep is logged without advancing i, so that
		// step number is reported again and the sleep is retried. The loop ends only after ten
		// completed sleeps.
		WaitThread.showWindow(frame, "正在预览", 50, 0, new IAction() {

			public void actionPerformed(IStepsValueAble progress) {
				for (int i = 0; i < 10;) {
					try {
						Thread.sleep(1000);
						i++;
					} catch (InterruptedException ex) {
						Log.logger.error("", ex);
					}
					progress.updateStepsValues(new ProgressStepsValueState(i, ""));
					if (Log.isDebugEnabled()) {
						StringBuffer txt1 = new StringBuffer();
						txt1.append(i).append("\taaaaaaaaaaaaaaa");
						Log.logger.debug(txt1.toString());
					}
				}
			}
		}).start();

		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.CENTER);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame on screen. Example: on a 1920x1080 screen, the 500x546 frame is placed
		// at (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);

		String sql = "select tab.en_code,tab.en_name,tab.en_id, tab.bs_code,tab.bs_name,tab.mb_id, tab.mb_code,tab.mb_name, tab.mk_code,tab.mk_name, tab.bis_code,tab.bis_name, tab.sm_name, tab.file_name, sum(tab.ncap) as ncap,sum(tab.snjz) as snjz,sum(tab.nzzj) as nzzj, sum(tab.zj) as zj,sum(tab.tj) as tj, sum(tab.ncap + tab.snjz + tab.nzzj + tab.zj + tab.tj) as zbhj, sum(tab.pay) as pay, sum(tab.ncap + tab.snjz + tab.nzzj + tab.zj + tab.tj - tab.pay ) as zbsy from ( select a.en_id, a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name,a.adjust_way*a.budget_money as ncap ,0 as snjz,0 as nzzj,0 as zj,0 as tj,0 as pay from vw_budget_voucher a ,gl_ccids g where a.budgettype_code in (131) and a.billtype_code in (180,181) and a.bl_code in ('016') and a.is_valid = 1 and a.is_end = 1  and a.ccid=g.ccid union all select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name, 0 as ncap ,a.adjust_way*a.budget_money as snjz,0 as nzzj,0 as zj,0 as tj,0 as pay from vw_budget_voucher a ,gl_ccids g  where a.budgettype_code in (131) and a.billtype_code in (180,181) and  a.bl_code in (002) and a.is_valid = 1 and a.is_end = 1  and a.ccid=g.ccid union all select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name, 0 as ncap , 0 as snjz,a.adjust_way*a.budget_money as nzzj,0 as zj,0 as tj,0 as pay from vw_budget_voucher a ,gl_ccids g  where a.budgettype_code in (131) and a.billtype_code in (180,181) and  a.bl_code not in (002,016) and a.is_valid = 1 and a.is_end = 1  and a.ccid=g.ccid union all select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name, 0 as ncap , 0 as snjz, 0 as nzzj,a.adjust_way*a.budget_money as zj,0 as tj,0 as pay from vw_budget_voucher a ,gl_ccids g  where a.budgettype_code in (132) and a.billtype_code in (181) and  a.is_valid = 1  and a.ccid=g.ccid union all select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id, a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name,0 as ncap , 0 as snjz, 0 as nzzj, 0 as zj,a.adjust_way*a.budget_money as tj,0 as pay  from vw_budget_voucher a ,gl_ccids g  where a.budgettype_code in (133,136) and a.billtype_code in (181) and  a.is_valid = 1 and a.is_end = 1 and a.ccid=g.ccid union all select a.en_id, a.en_code, a.en_name, a.bs_code, a.bs_name, a.mb_id, a.mb_code, a.mb_name, a.mk_code, a.mk_name, a.bis_code, a.bis_name, decode(a.sm_name, '默认', g.sm_name, a.sm_name) as sm_name, a.file_name, 0 as ncap, 0 as snjz, 0 as nzzj, 0 as zj, 0 as tj, a.pay_money as pay  from vw_pay_voucher a, gl_ccids g  where a.pk_code <> 002 and decode(a.pk_code, '002', a.pay_date, a.clear_date) is not null and a.fromctrlid = to_char(g.ccid) and a.fromctrlid is not null union all select a.en_id, a.en_code, a.en_name, a.bs_code, a.bs_name, a.mb_id, a.mb_code, a.mb_name, a.mk_code, a.mk_name, a.bis_code, a.bis_name, a.sm_name, decode(a.file_name, null, g.file_name, a.file_name) as file_name, 0 as ncap, 0 as snjz, 0 as nzzj, 0 as zj, 0 as tj, a.pay_money as pay  from vw_pay_voucher a, vw_budget_voucher b, vw_gl_ccids g  where decode(a.pk_code, '002', a.pay_date, a.clear_date) is not null and a.pk_code = '002' and a.fromctrlid is not null and a.fromctrlid = b.toctrlid and b.ccid = g.ccid and b.adjust_way = 1 union all select a.en_id, a.en_code, a.en_name, a.bs_code, a.bs_name, a.mb_id, a.mb_code, a.mb_name, a.mk_code, a.mk_name, a.bis_code, a.bis_name, '' as sm_name, '' as file_name, 0 as ncap, 0 as snjz, 0 as nzzj, 0 as zj, 0 as tj, a.pay_money as pay  from vw_pay_voucher a  where decode(a.pk_code, '002', a.pay_date, a.clear_date) is not null and a.FROMCTRlID is null ) tab group by tab.en_id,tab.en_code,tab.en_name,tab.bs_code,tab.bs_name,tab.mb_id,tab.mb_code,tab.mb_name,tab.mk_code,tab.mk_name,tab.bis_code,tab.bis_name,tab.sm_name,tab.file_name order by tab.en_code,tab.bs_code";
		// Only fills the SQL editor; nothing is explained until the button is pressed.
		applet.populate(sql);
		frame.setVisible(true);
	}

	/**
	 * Table model for the flat result table. Each row is expected to be a Map, and only its
	 * REMARKS value is shown, in column 0. The one-argument getValueAt and setValueAt give
	 * bounds-checked access to whole row objects.
	 */
	static class ExplainPalnTableModel extends TableModelM implements TableListModelSortable {

		private static final int COL_INX_REP_2_TYPE = 2;
		private static final int COL_INX_REP_0_CODE = 0;
		private static final int COL_INX_REP_4_MODIFY = 4;
		private static final int COL_INX_REP_5_CREATE = 5;
		private static final int COL_INX_REP_1_NAME = 1;
		private static final int COL_INX_REP_3_SORT = 3;
		private static final long serialVersionUID = 2645977312933985506L;
		private final SQLExplainPlanPlugin plugin;

		public ExplainPalnTableModel(SQLExplainPlanPlugin plugin, String[] columnName) {
			super(columnName);
			this.plugin = plugin;
		}

		/**
		 * Rows that are not Maps, and every column other than 0, yield an empty string rather than
		 * null. The row index is not range-checked here; JTable only asks for rows below
		 * getRowCount.
		 */
		public Object getValueAt(int row, int column) {
			Object obj = listData.get(row);
			if (!(obj instanceof Map)) {
				return "";
			}
			Map map = (Map) obj;
			switch (column) {
			case COL_INX_REP_0_CODE:
				return map.get("REMARKS");
			default:
				return "";
			}
		}

		public int[] getColumnWidth() {
			return COLUMN_WIDTH;
		}

		/**
		 * Returns null when there is no backing list or the row is outside 0..rowCount-1. Example:
		 * with 3 rows, both row 3 and row -1 return null.
		 */
		public Object getValueAt(int row) {
			if (this.getListData() == null) {
				return null;
			}
			int rowCount = getRowCount();
			if (rowCount > row && row >= 0) {
				return this.getListData().get(row);
			}
			return null;
		}

		/**
		 * Replaces the row object only within the same bounds; out-of-range rows and a null
		 * backing list are ignored without any error.
		 */
		public void setValueAt(Object object, int row) {
			if (this.getListData() == null) {
				return;
			}
			int rowCount = getRowCount();
			if (rowCount > row && row >= 0) {
				this.getListData().set(row, object);
				return;
			}
		}

	}

	/**
	 * Configures the flat table and attaches its model; setTable also gives the model a
	 * back-reference to this table.
	 */
	protected JTable getTable() {
		if (table == null) {
			table = new JTable();
			table.setModel(this.getTableModel());
			this.getTableModel().setTable(table);
			table.setRowSelectionAllowed(true);// 行选
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);// 列宽
			table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);// 多选
			table.setRowHeight(20);// 行高
			table.setAutoscrolls(true);// 滚动条
			table.addMouseListener(new java.awt.event.MouseListener() {

				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (e.getClickCount() >= 2) {
					}

				}

				public void mouseEntered(java.awt.event.MouseEvent e) {
				}

				public void mouseExited(java.awt.event.MouseEvent e) {
				}

				public void mousePressed(java.awt.event.MouseEvent e) {
				}

				public void mouseReleased(java.awt.event.MouseEvent e) {
				}
			});
			// Stripes unselected rows: row 3 gives 3 % 2 == 1 and takes COLOR_ODL, while row 2
			// stays white. Selected rows keep the selection colours set by the superclass.
			DefaultTableCellRenderer tcr = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
							column);
					if (!isSelected) {
						// shade odd rows
						component.setBackground(row % 2 == 1 ? COLOR_ODL : Color.WHITE);
					}
					return component;
				}
			};
			// The loop starts at index 1, so column 0 keeps the renderer it already had.
			int columnCount = table.getColumnCount();
			for (int i = 1; i < columnCount; i++) {
				table.getColumn(table.getColumnName(i)).setCellRenderer(tcr);
			}
		}
		return table;
	}

	protected ExplainPalnTableModel getTableModel() {
		if (tableModel == null) {
			tableModel = new ExplainPalnTableModel(this, COLUMN_NAME);
		}
		return tableModel;
	}

	/**
	 * Vertical split for the flat result view. The divider starts 470 pixels from the top and can
	 * be collapsed with the one-touch arrows.
	 */
	protected JSplitPane getSplitResultPane() {
		if (splitResultPane == null) {
			splitResultPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitResultPane.setOneTouchExpandable(true);
			int location = 470;
			splitResultPane.setDividerLocation(location);
			splitResultPane.setDividerSize(10);
		}
		return splitResultPane;
	}

	protected HighlightTextPane getMessageTextArea() {
		if (messageTextArea == null) {
			messageTextArea = new HighlightTextPane();
		}
		return messageTextArea;
	}

	/**
	 * Clears the model with an empty list before loading the new data. The finally block runs even
	 * after the error path returns, so the table is always repainted, and when data has rows the
	 * first row is selected. A null or empty list skips the selection, because selecting row 0 of
	 * an empty JTable would throw.
	 */
	public void refresh(List data) {
		try {
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(data);
				Log.logger.debug(txt1.toString());
			}
			this.getTableModel().showData(Collections.EMPTY_LIST);

			this.getTableModel().showData(data);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, getPluginComponent());
			return;
		} finally {
			if (data != null && (!data.isEmpty() ) ) {
				this.getTable().setRowSelectionInterval(0, 0);
			}
			this.getTable().repaint();
		}
	}

	/**
	 * Copies the list into an array and swaps in a fresh ExplainPlanListModel, so Map entries are
	 * displayed by their REMARKS value. A null list leaves the current model untouched.
	 */
	protected void refreshListModel(List data) {
		if (data == null) {
			return;
		}
		Object[] array = new Object[data.size()];
		data.toArray(array);
		listModel = new ExplainPlanListModel(this, array);
		this.getMessageList().setModel(listModel);
	}

	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
		}
		return tabbedPane;
	}

	/**
	 * Puts the given object into the SQL editor as text after the superclass handles it; the
	 * explain itself runs only from the button.
	 */
	public void populate(Object object) {
		super.populate(object);
		this.getSqlTextArea().setText(StringEx.sNull(object));

	}

	/**
	 * Replaces the combo box model with the IDs from queryTopStatementID. If that query throws,
	 * the error is only logged, and data is still null when it reaches createComboBoxModel.
	 */
	public void refreshTopStatementID() {

		String[] data = null;
		try {
			data = CommonOpFactory.getOP().queryTopStatementID();
		} catch (ReportException ex) {
			Log.logger.error("", ex);
		}
		ComboBoxModel aModel = BuildPanelTools.createComboBoxModel(data);
		this.getTopStatementIDComboBox().setModel(aModel);
	}

	/**
	 * Inserts the ID at index 0 when it is not yet in the model, so newer IDs come first, and then
	 * selects it. An ID that is already present keeps its position. Only a DefaultComboBoxModel is
	 * changed; any other model type leaves the combo box as it is.
	 */
	protected void appendStatementIDToComboBox(String statementID) {
		ComboBoxModel aModel = BuildPanelTools.getComboBoxModel(this.getTopStatementIDComboBox());
		if (aModel instanceof DefaultComboBoxModel) {
			DefaultComboBoxModel model = (DefaultComboBoxModel) aModel;
			int index = model.getIndexOf(statementID);
			if (index < 0) {
				model.insertElementAt(statementID, 0);
			}
			model.setSelectedItem(statementID);
		}

	}

	/**
	 * The list allows several selected rows; its model starts empty and is replaced by
	 * refreshListModel.
	 */
	protected JList getMessageList() {
		if (messageList == null) {
			listModel = new ExplainPlanListModel(this);
			messageList = new JList(listModel);
			messageList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);// 多选

		}
		return messageList;
	}

	/**
	 * List model that displays a Map element by its REMARKS entry and returns every other element
	 * unchanged. DefaultComboBoxModel supplies the storage and the selection handling.
	 */
	static class ExplainPlanListModel extends DefaultComboBoxModel {

		private static final long serialVersionUID = 1916471566793161556L;
		private final SQLExplainPlanPlugin plugin;

		public ExplainPlanListModel(SQLExplainPlanPlugin plugin) {
			super();
			this.plugin = plugin;
		}

		public ExplainPlanListModel(SQLExplainPlanPlugin plugin, Object items[]) {
			super(items);
			this.plugin = plugin;
		}

		public ExplainPlanListModel(SQLExplainPlanPlugin plugin, Vector v) {
			super(v);
			this.plugin = plugin;
		}

		public Object getElementAt(int index) {
			Object obj = super.getElementAt(index);
			if (obj instanceof Map) {
				return ((Map) obj).get("REMARKS");
			}
			return obj;
		}

	}

	protected JTextArea getTxtArea() {
		if (txtArea == null) {
			txtArea = new JTextArea();
		}
		return txtArea;
	}

	/**
	 * Each call wraps the plan object in a NodeRow root on a fresh model, so no rows from the
	 * previous plan remain. Only after the tree table is refreshed does it ask BuildPanelTools to
	 * expand the rebuilt tree.
	 */
	protected void refreshTreeTable(ExpandPlanObj expandPlanObj) {
		SQLExplainPlanModel explainPlanModel = new SQLExplainPlanModel();
		NodeRow root = new NodeRow(expandPlanObj);
		explainPlanModel.setRoot(root);
		getTreeTable().refresh(explainPlanModel);
		BuildPanelTools.expandTreeNode(this.getTreeTable().getTree());
	}

	/**
	 * The widget is built in a local variable that shadows the field, and it is stored in the
	 * field only at the end, after the listeners and renderers are attached. The listeners use the
	 * local variable, which is the same object. A mouse click and a tree selection change both
	 * call dispTreePath, so a click that also changes the selection fills the detail pane twice.
	 */
	protected JTreeTable getTreeTable() {
		if (treeTable == null) {
			JTreeTable treeTable = new JTreeTable(new SQLExplainPlanModel());
			JTable table = treeTable;
			table.setRowSelectionAllowed(true);// 行选
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);// 列宽
			table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);// 多选
			table.setRowHeight(20);// 行高
			table.setAutoscrolls(true);// 滚动条
			table.addMouseListener(new java.awt.event.MouseListener() {

				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (e.getClickCount() >= 2) {
					}
					TreePath treePath = treeTable.getTree().getSelectionPath();
					dispTreePath(treePath);
				}

				public void mouseEntered(java.awt.event.MouseEvent e) {
				}

				public void mouseExited(java.awt.event.MouseEvent e) {
				}

				public void mousePressed(java.awt.event.MouseEvent e) {
				}

				public void mouseReleased(java.awt.event.MouseEvent e) {
				}
			});
			treeTable.getTree().addTreeSelectionListener(new TreeSelectionListener() {

				public void valueChanged(TreeSelectionEvent evt) {
					TreePath treePath = evt.getPath();
					dispTreePath(treePath);
				}
			});
			table.setShowGrid(true);
			// An empty subclass of the default tree renderer is installed, so tree cells are drawn
			// exactly as DefaultTreeCellRenderer draws them.
			DefaultTreeCellRenderer applyTreeCellRenderer = new DefaultTreeCellRenderer() {
			};
			treeTable.getTree().setCellRenderer((applyTreeCellRenderer));

			DefaultTableCellRenderer tcr = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
							column);
					if (!isSelected) {
						// shade odd rows
						component.setBackground(row % 2 == 1 ? COLOR_ODL : Color.WHITE);
					}
					return component;
				}
			};
			// As in getTable, column 0 is skipped, so whatever renders that column stays in place
			// and only the later columns are striped.
			int columnCount = table.getColumnCount();
			for (int i = 1; i < columnCount; i++) {
				table.getColumn(table.getColumnName(i)).setCellRenderer(tcr);
			}

			this.treeTable = treeTable;

		}
		return treeTable;
	}

	/**
	 * A null path occurs when nothing is selected. Only NodeRow nodes produce details; any other
	 * node type leaves the pane as it is.
	 */
	protected void dispTreePath(TreePath treePath) {
		if (treePath == null) {
			return;
		}
		Object obj = treePath.getLastPathComponent();
		if (obj instanceof NodeRow) {
			NodeRow nodeRow = (NodeRow) obj;
			dispDetailText(nodeRow);
		}
	}

	/**
	 * The divider starts 270 pixels down, giving the plan tree the upper part and the predicate
	 * pane the rest.
	 */
	protected JSplitPane getSplitTreeTable() {
		if (splitTreeTable == null) {
			splitTreeTable = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitTreeTable.setOneTouchExpandable(true);
			int location = 270;
			splitTreeTable.setDividerLocation(location);
			splitTreeTable.setDividerSize(10);
		}
		return splitTreeTable;
	}

	protected HighlightTextPane getTreeTableMessageTextArea() {
		if (treeTableMessageTextArea == null) {
			treeTableMessageTextArea = new HighlightTextPane();
		}
		return treeTableMessageTextArea;
	}

	/**
	 * True when the node has a non-empty ACCESS_PREDICATES or FILTER_PREDICATES value; a null node
	 * gives false.
	 */
	protected boolean isHasDetail(NodeRow nodeRow) {
		if (nodeRow == null) {
			return false;
		}
		String access = nodeRow.getTextByKey("ACCESS_PREDICATES");
		String filter = nodeRow.getTextByKey("FILTER_PREDICATES");
		if (!StringEx.isEmpty(access)) {
			return true;
		}
		if (!StringEx.isEmpty(filter)) {
			return true;
		}
		return false;
	}

	/**
	 * Clears the pane first, so a null node or a node without predicates leaves it blank instead
	 * of showing the previous node. Example: an access value "id=5" with an empty filter gives
	 * "(access)id=5\n". The ID line is added only when debug logging is on.
	 */
	protected void dispDetailText(NodeRow nodeRow) {
		this.getTreeTableMessageTextArea().setText("");
		if (nodeRow == null) {
			return;
		}

		String access = nodeRow.getTextByKey("ACCESS_PREDICATES");
		String filter = nodeRow.getTextByKey("FILTER_PREDICATES");
		String id = nodeRow.getTextByKey("ID");
		StringBuffer buf = new StringBuffer();
		if (Log.isDebugEnabled()) {
			buf.append("ID:").append(id).append("\n");
		}
		if (!StringEx.isEmpty(access)) {
			buf.append("(access)").append(access).append("\n");
		}
		if (!StringEx.isEmpty(filter)) {
			buf.append("(filter)").append(filter);
		}
		this.getTreeTableMessageTextArea().setText(buf.toString());
	}

	/**
	 * The combo box is editable, so confirming a typed ID also fires a SELECTED item event and
	 * loads that plan. IDs added by appendStatementIDToComboBox fire this same listener when they
	 * become selected.
	 */
	protected JComboBox getTopStatementIDComboBox() {
		if (topStatementIDComboBox == null) {
			topStatementIDComboBox = new JComboBox();
			topStatementIDComboBox.setEditable(true);
			topStatementIDComboBox.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Only SELECTED is handled. Each change also fires a DESELECTED event for the
					// previous item, which would otherwise start a second load.
					if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
						String id = StringEx.sNull(topStatementIDComboBox.getSelectedItem());
						try {
							refreshTreeTableByStatementID(id);
						} catch (ReportException ex) {
							Log.logger.error("", ex);
							MessageBox.showErrorMessge(ex, getPluginComponent());
						}
					}
				}
			});
		}
		return topStatementIDComboBox;
	}

}
