/*
 * A Swing pane that shows the column relations between a source and a target group report in a
 * read-only, single-selection table, with buttons to edit, remove and reorder rows. The pane and
 * its ParameterTableModel hold the same list instance, so each button handler changes that list
 * directly and then fires fireTableDataChanged so the table rereads it. Edit opens a
 * ColumnToColumnDialog built from the DoubleGroupReportBean, which must be set with
 * setDoubleGroupReportBean first. On OK it replaces the whole list with relations derived from the
 * target report. A main method runs the pane in a standalone frame against two stored reports.
 */
package com.milatec.pf.reportcy.report.ui.traceback;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.uibean.FZGroupReportDataParams;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.HyperlinkParameterRelationBean;
import com.milatec.pf.reportcy.report.op.DoubleGroupReportBean;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.data.source.sql.SQLTable;
import com.fr.report.GroupReport;
import com.fr.report.parameter.ReportletParameter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class HyperlinkParameterViewPane extends BasePane {

	/**
	 * Supplies the source and target report parameters to the Edit action, which reads it without
	 * a null check, so it has to be set before Edit is clicked.
	 */
	private DoubleGroupReportBean doubleGroupReportBean;

	private static final long serialVersionUID = 578685631977805260L;

	protected JTable parametersTable = new JTable();

	/**
	 * The one list behind the table, which the model holds as the same instance; callers that fill
	 * it through getParameterList must then call fireTableDataChanged for the table to show the
	 * change.
	 */
	private List parameterList = new LinkedList();

	private JButton removeButton;

	private JButton editButton;

	private JButton moveUpButton;

	private JButton moveDownButton;

	public HyperlinkParameterViewPane() {

		panelRoot.setLayout(new BorderLayout(4, 2));

		// Passing parameterList itself, not a copy, is what lets the listeners change rows by
		// changing the list.
		parametersTable.setModel(new ParameterTableModel(this, parameterList));
		parametersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		parametersTable.setPreferredScrollableViewportSize(new Dimension(280,
				36));

		parametersTable.setShowHorizontalLines(true);

		panelRoot.add(new JScrollPane(parametersTable), BorderLayout.CENTER);

		JPanel rightPane = new JPanel();
		panelRoot.add(rightPane, BorderLayout.EAST);
		rightPane.setLayout(new BorderLayout());

		JPanel controlPane = new JPanel();
		rightPane.add(controlPane, BorderLayout.NORTH);

		// Five one-column rows for four buttons leave an empty fifth cell at the bottom.
		controlPane.setLayout(new GridLayout(5, 1, 0, 2));

		editButton = new JButton(DesignInter.getLocText("Edit"));
		editButton.setMnemonic('E');
		editButton.addActionListener(new EditActionListener());
		controlPane.add(editButton);

		removeButton = new JButton(DesignInter.getLocText("Remove"));
		removeButton.setMnemonic('R');
		removeButton.addActionListener(new RemoveActionListener());
		controlPane.add(removeButton);

		moveUpButton = new JButton(DesignInter.getLocText("Move_Up"));
		moveUpButton.setMnemonic('U');
		moveUpButton.addActionListener(new MoveUpActionListener());
		controlPane.add(moveUpButton);

		moveDownButton = new JButton(DesignInter.getLocText("Move_Down"));
		moveDownButton.setMnemonic('D');
		moveDownButton.addActionListener(new MoveDownActionListener());
		controlPane.add(moveDownButton);

	}

	public List getParameterList() {
		return parameterList;
	}

	public JTable getParametersTable() {
		return parametersTable;
	}

	/**
	 * Removes the selected row and keeps a selection near it: with three rows, removing row 0
	 * selects the new row 0, removing row 2 selects row 1, and removing the only row leaves
	 * nothing selected.
	 */
	public class RemoveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			int row = parametersTable.getSelectedRow();
			// Returns when nothing is selected (row is -1) or the index falls outside the list.
			if (row < 0 || row >= parameterList.size())
				return;
			parameterList.remove(row);
			((AbstractTableModel) parametersTable.getModel())
					.fireTableDataChanged();

			if (parametersTable.getRowCount() > 0 && row >= 0) {
				if (parametersTable.getRowCount() > row)
					parametersTable.getSelectionModel().setSelectionInterval(
							row, row);
				else if (row > 0)
					parametersTable.getSelectionModel().setSelectionInterval(
							row - 1, row - 1);
			}
		}
	}

	public class EditActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int row = parametersTable.getSelectedRow();
			if (row >= 0 && row < parameterList.size()) {
				Object rowObject = parameterList.get(row);
				if (rowObject instanceof HyperlinkParameterRelationBean) {
				}
			}
			// The window holding this pane is passed to ColumnToColumnDialog.showWindow to create
			// the dialog.
			Window windowAncestor = SwingUtilities
					.getWindowAncestor(panelRoot);
			ColumnToColumnDialog dialog = ColumnToColumnDialog
					.showWindow(windowAncestor);
			FZGroupReportDataParams targetFZGroupReportDataParams = null;
			try {
				// The bean's stored target is cleared and then read back, so the value used is
				// whatever the getter yields after clearing; a thrown exception is reported and
				// ends the action before the dialog is shown.
				doubleGroupReportBean.setTargetFZGroupReportDataParams(null);
				targetFZGroupReportDataParams = doubleGroupReportBean
						.getTargetFZGroupReportDataParams();
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex);
				return;
			}
			if (null == targetFZGroupReportDataParams) {
				MessageBox.showMessageDialog("对不起,无法得到目的报表对象.");
				return;
			}

			// The current rows are passed to ReportTools with both parameter objects, so this has
			// to run after the target is obtained and before the dialog is populated.
			ReportTools.reconverRelationMapToSQLTableForView(parameterList,
					doubleGroupReportBean.getSourceFZGroupReportDataParams(),
					targetFZGroupReportDataParams);

			dialog.setDoubleGroupReportBean(doubleGroupReportBean);
			dialog.initComponents();
			dialog.populate(doubleGroupReportBean);
			dialog.setVisible(true);
			int returnValue = dialog.getReturnValue();
			// OK is taken as confirmation. The list is then rebuilt entirely from
			// the target's relation map. Any order set with Move Up or Move Down is replaced by
			// the order converMapToList produces.
			if (returnValue == JOptionPane.OK_OPTION) {
				// 将目的数据集中的relationMap返回到参数列表中.
				FZGroupReportDataParams target = targetFZGroupReportDataParams;
				Map relationMap = ReportTools
						.converToHyperlinkParameterRelationMap(target);
				// Clearing first keeps old rows from surviving next to the rebuilt ones.
				parameterList.clear();
				ArrayUtils.converMapToList(relationMap, parameterList);
				HyperlinkParameterViewPane.this.fireTableDataChanged();
			}
		}

	}

	public class MoveUpActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			int row = parametersTable.getSelectedRow();
			// No selection and row 0, which has nothing above it, are rejected; for row 2, rows 1
			// and 2 swap and the selection moves to row 1, so repeated clicks keep moving the same
			// entry.
			if (row < 1 || row >= parameterList.size())
				return;

			Object tempObj = parameterList.get(row);
			parameterList.set(row, parameterList.get(row - 1));
			parameterList.set(row - 1, tempObj);

			((AbstractTableModel) parametersTable.getModel())
					.fireTableDataChanged();
			parametersTable.getSelectionModel().setSelectionInterval(row - 1,
					row - 1);
		}
	}

	public class MoveDownActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			int row = parametersTable.getSelectedRow();
			// No selection and the last row (index size-1) are rejected; for row 1 in a four-row
			// list, rows 1 and 2 swap and the selection follows to row 2.
			if (row < 0 || row >= parameterList.size() - 1)
				return;

			Object tempObj = parameterList.get(row);
			parameterList.set(row, parameterList.get(row + 1));
			parameterList.set(row + 1, tempObj);

			((AbstractTableModel) parametersTable.getModel())
					.fireTableDataChanged();
			parametersTable.getSelectionModel().setSelectionInterval(row + 1,
					row + 1);
		}
	}

	/**
	 * Read-only table model over the pane's shared list, rendering each row by its object type
	 * under three fixed column headers.
	 */
	static class ParameterTableModel extends AbstractTableModel {

		String columnNames[];

		/**
		 * The initial empty list is replaced in the constructor by the pane's list, so it is never
		 * displayed.
		 */
		private List parameterList = new LinkedList();

		private final HyperlinkParameterViewPane hyperlinkParameterViewPane;

		public ParameterTableModel(HyperlinkParameterViewPane hyperlinkParameterViewPane, List parameterList) {
			this.hyperlinkParameterViewPane=hyperlinkParameterViewPane;
			columnNames = new String[] { "源列", "关系符", "目的列" };
			this.parameterList = parameterList;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return parameterList.size();
		}

		/**
		 * ReportletParameter rows show name, type text and value; HyperlinkParameterRelationBean
		 * rows show source name, operator and target column; any other row object, or a
		 * ReportletParameter column past 2, yields null.
		 */
		public Object getValueAt(int row, int col) {
			Object obj = parameterList.get(row);
			if (obj instanceof ReportletParameter) {
				ReportletParameter queryParameter = (ReportletParameter) obj;
				if (col == 0) {
					return queryParameter.getName();
				} else if (col == 1) {
					return DesignUtils.parameterTypeToString(queryParameter
							.getType());
				} else if (col == 2) {
					// A Date is formatted with the date format from FRContext's default values, a
					// null value shows as an empty string, and any other value is returned
					// unchanged.
					Object value = queryParameter.getValue();
					if (value != null) {
						if (value instanceof Date) {
							FRContext frContext = FRContext.getFRContext();
							DefaultValues defaultValues = frContext
									.getDefaultValues();
							return defaultValues.getDateFormat().format(
									(Date) value);
						} else {
							return value;
						}
					} else
						return "";
				}
			} else if (obj instanceof HyperlinkParameterRelationBean) {
				HyperlinkParameterRelationBean bean = (HyperlinkParameterRelationBean) obj;
				switch (col) {
				case 0:
					return bean.getSourceName();
				case 1:
					return bean.getOp();
				case 2:
					return bean.getTargetColumn();
				// For relation beans, column indexes beyond the three headers give an empty
				// string.
				default:
					return "";
				}

			}
			return null;
		}

		/**
		 * No cell can be edited in place; rows change only through the buttons.
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}

	/**
	 * Enables or disables the root panel, the table and all four buttons together.
	 */
	public void setEnabled(boolean enabled) {
		panelRoot.setEnabled(enabled);
		parametersTable.setEnabled(enabled);
		removeButton.setEnabled(enabled);
		editButton.setEnabled(enabled);
		moveUpButton.setEnabled(enabled);
		moveDownButton.setEnabled(enabled);
	}

	/**
	 * Update
	 */
	public void update(Object toUpdate) {
		super.update(toUpdate);
	}

	/**
	 * Test harness: reads two reports by ID, converts both to SQLTable, relates source to target,
	 * and fills the pane's list from the target's relation map before showing it in a frame.
	 */
	public static void main(String[] args) throws Exception {

		// 用于测试.

		GroupReport sourceReport = (GroupReport) ReportTools
				.readReportByID("B00015");
		GroupReport targetReport = (GroupReport) ReportTools
				.readReportByID("复件 B00015");
		// 转换为SQLTable
		SQLTable table[] = new SQLTable[2];
		table[0] = ReportTools.converToSQLTable(sourceReport);
		table[1] = ReportTools.converToSQLTable(targetReport);
		// 生成源表和目的表的关系
		ReportTools.makeSQLTableRelation(table[0], table[1]);
		// 生成目的表的关系映射
		Map relationMap = ReportTools
				.converToHyperlinkParameterRelationMap(table[1]);
		HyperlinkParameterViewPane applet = new HyperlinkParameterViewPane();
		List listParameter = applet.getParameterList();
		// The list is filled before the frame becomes visible, so the table's first paint already
		// reads the entries.
		ArrayUtils.converMapToList(relationMap, listParameter);

		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				// Closing the window ends the JVM.
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			public synchronized void setTitle(String title) {
				super.setTitle(title);
				// Enabling window events lets processWindowEvent receive the closing event;
				// setTitle is called once before the frame is shown.
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(),
				BorderLayout.NORTH);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the frame: on a 1920×1080 screen the 500×546 frame is placed at (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/**
	 * Lets code outside the listeners refresh the table after changing the list from
	 * getParameterList.
	 */
	public void fireTableDataChanged() {

		((AbstractTableModel) getParametersTable().getModel())
				.fireTableDataChanged();
	}

	public DoubleGroupReportBean getDoubleGroupReportBean() {
		return doubleGroupReportBean;
	}

	public void setDoubleGroupReportBean(
			DoubleGroupReportBean doubleGroupReportBean) {
		this.doubleGroupReportBean = doubleGroupReportBean;
	}
}
