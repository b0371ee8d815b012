/*
 * Shows an ordered list of report parameters as a read-only three-column table, with Add, Remove,
 * Edit, Move Up and Move Down buttons beside it. The pane and its table model hold the same List
 * instance, so each button listener changes that list directly, calls fireTableDataChanged to
 * redraw the table and then reselects the affected row. Add and Edit open the parameter dialog
 * using the report, the column list and the current-value flag kept in the fields. They read the
 * dialog's return value after setVisible(true), and the list is written only when that value is
 * OK.
 */
package com.milatec.pf.reportcy.design.gui;

import com.milatec.pf.reportcy.design.dialog.ReportletParameterDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.report.Report;
import com.fr.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class ReportletParameterViewPane extends JPanel {

	private Report report;
	/**
	 * Passed unchanged to every parameter dialog opened by Add or Edit.
	 */
	private List columnNameClassList;
	/**
	 * Also passed to every dialog; the two-argument constructor sets it to true.
	 */
	private boolean isSupportCurrentValueEditor;

	protected JTable parametersTable = new JTable();
	/**
	 * The table model keeps this same reference, so the table always reads this list. The table
	 * only redraws when a table model event is fired, and each listener below fires one after
	 * changing the list.
	 */
	private List parameterList = new LinkedList();
	private JButton addButton;
	private JButton removeButton;
	private JButton editButton;
	private JButton moveUpButton;
	private JButton moveDownButton;

	public ReportletParameterViewPane(Report report, List columnNameClassList) {
		this(report, columnNameClassList, true);
	}

	public ReportletParameterViewPane(Report report, List columnNameClassList,
									  boolean isSupportCurrentValueEditor) {

		this.report = report;
		this.columnNameClassList = columnNameClassList;
		this.isSupportCurrentValueEditor = isSupportCurrentValueEditor;

		// 设置面板布局
		setLayout(new BorderLayout(4, 2));

		// 设置参数列表
		parametersTable.setModel(new ParameterTableModel(this, this.parameterList));
		// With single selection, getSelectedRow gives the one row that every button acts on, or -1
		// when no row is selected.
		parametersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		parametersTable.setPreferredScrollableViewportSize(new Dimension(280, 36));
		parametersTable.setShowHorizontalLines(true);

		add(new JScrollPane(parametersTable), BorderLayout.CENTER);

		// 右边命令按钮窗格
		JPanel rightPane = new JPanel();
		add(rightPane, BorderLayout.EAST);
		rightPane.setLayout(new BorderLayout());

		// 命令按钮窗格
		JPanel controlPane = new JPanel();
		rightPane.add(controlPane, BorderLayout.NORTH);
		// There is one grid row per button. The grid sits in the NORTH of rightPane, so the
		// buttons keep their preferred height instead of stretching down the pane.
		controlPane.setLayout(new GridLayout(5, 1, 0, 2));

		addButton = new JButton(DesignInter.getLocText("Add"));
		addButton.setMnemonic('A');
		addButton.addActionListener(new ReportletParameterViewPane.AddActionListener());
		controlPane.add(addButton);

		removeButton = new JButton(DesignInter.getLocText("Remove"));
		removeButton.setMnemonic('R');
		removeButton.addActionListener(new ReportletParameterViewPane.RemoveActionListener());
		controlPane.add(removeButton);

		editButton = new JButton(DesignInter.getLocText("Edit"));
		editButton.setMnemonic('E');
		editButton.addActionListener(new ReportletParameterViewPane.EditActionListener());
		controlPane.add(editButton);

		moveUpButton = new JButton(DesignInter.getLocText("Move_Up"));
		moveUpButton.setMnemonic('U');
		moveUpButton.addActionListener(new ReportletParameterViewPane.MoveUpActionListener());
		controlPane.add(moveUpButton);

		moveDownButton = new JButton(DesignInter.getLocText("Move_Down"));
		moveDownButton.setMnemonic('D');
		moveDownButton.addActionListener(new ReportletParameterViewPane.MoveDownActionListener());
		controlPane.add(moveDownButton);
	}


	/**
	 * Returns the live list, not a copy. A caller that changes it must fire a table model event
	 * for the table to show the change.
	 */
	public List getParameterList() {
		return this.parameterList;
	}

	public JTable getParametersTable() {
		return this.parametersTable;
	}

	public class AddActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// A blank parameter that seeds the dialog. It is dropped if the dialog is not
			// confirmed with OK.
			ReportletParameter reportletParameter = new ReportletParameter();

			ReportletParameterDialog reportletParameterDialog = ReportletParameterDialog.showWindow(SwingUtilities.getWindowAncestor(ReportletParameterViewPane.this),
					report, columnNameClassList, isSupportCurrentValueEditor);

			reportletParameterDialog.populate(reportletParameter);

			reportletParameterDialog.setVisible(true);

			int returnValue = reportletParameterDialog.getReturnValue();
			if (returnValue == JOptionPane.OK_OPTION) {
				// The dialog's result is appended at the end. For example, a list of 3 grows to 4,
				// and the next line selects index 3.
				parameterList.add(reportletParameterDialog.update());
				((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
				parametersTable.getSelectionModel().setSelectionInterval(parameterList.size() - 1, parameterList.size() - 1);
			}

		}
	}

	public class RemoveActionListener implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			// getSelectedRow returns -1 when nothing is selected, and the bounds check below turns
			// that into a no-op.
			int row = parametersTable.getSelectedRow();
			if (row < 0 || row >= parameterList.size())
				return;

			parameterList.remove(row);
			((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();

			// Keeps a row selected after the removal. With 3 rows and row 1 removed, row 1 stays
			// selected and now shows the old third entry. With 3 rows and row 2 removed, only 2
			// rows remain, so row 1 is selected. When the last remaining row is removed, nothing
			// is selected.
			if (parametersTable.getRowCount() > 0 && row >= 0) {
				if (parametersTable.getRowCount() > row) {
					parametersTable.getSelectionModel().setSelectionInterval(row, row);
				} else {
					if (row > 0) {
						parametersTable.getSelectionModel().setSelectionInterval(row - 1, row - 1);
					}
				}
			}
		}
	}

	public class EditActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			int row = parametersTable.getSelectedRow();
			if (row < 0 || row >= parameterList.size())
				return;

			// The stored parameter is handed to the dialog to prefill its fields.
			ReportletParameter reportletParameter = (ReportletParameter) parameterList.get(row);

			ReportletParameterDialog reportletParameterDialog = ReportletParameterDialog.showWindow(SwingUtilities.getWindowAncestor(ReportletParameterViewPane.this),
					report, columnNameClassList, isSupportCurrentValueEditor);

			reportletParameterDialog.populate(reportletParameter);

			reportletParameterDialog.setVisible(true);

			int returnValue = reportletParameterDialog.getReturnValue();
			if (returnValue == JOptionPane.OK_OPTION) {
				// The entry is replaced at the same index only on OK, so the row's position in the
				// order is kept.
				parameterList.set(row, reportletParameterDialog.update());
				((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
				parametersTable.getSelectionModel().setSelectionInterval(row, row);
			}
		}
	}

	public class MoveUpActionListener implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			int row = parametersTable.getSelectedRow();
			// Row 0 is rejected, so the first row cannot move up and an empty selection (-1) is
			// ignored.
			if (row < 1 || row >= parameterList.size())
				return;

			// Swaps the selected entry with the one above it.
			Object tempObj = parameterList.get(row);
			parameterList.set(row, parameterList.get(row - 1));
			parameterList.set(row - 1, tempObj);

			((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
			// The selection follows the moved entry to its new index.
			parametersTable.getSelectionModel().setSelectionInterval(row - 1, row - 1);
		}
	}

	public class MoveDownActionListener implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			int row = parametersTable.getSelectedRow();
			// The last row is rejected because row must be below size - 1. For example, with 4
			// rows only rows 0 to 2 can move down.
			if (row < 0 || row >= parameterList.size() - 1)
				return;

			Object tempObj = parameterList.get(row);
			parameterList.set(row, parameterList.get(row + 1));
			parameterList.set(row + 1, tempObj);

			((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
			parametersTable.getSelectionModel().setSelectionInterval(row + 1, row + 1);
		}
	}

	/**
	 * Adapts the pane's parameter list to JTable as the columns Name, Type and Value, reading the
	 * list on every call.
	 */
	static class ParameterTableModel extends AbstractTableModel {

		String columnNames[];
		private List parameterList;
		private final ReportletParameterViewPane viewPane;

		public ParameterTableModel(ReportletParameterViewPane viewPane, List parameterList) {
			this.viewPane = viewPane;

			// The headers are localized, and getColumnCount follows the length of this array.
			this.columnNames = new String[]{DesignInter.getLocText("Name"),
					DesignInter.getLocText("Type"),
					DesignInter.getLocText("Value")};

			this.parameterList = new LinkedList();
			// Stores the caller's list, which is the one the pane's listeners change.
			this.parameterList = parameterList;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return this.parameterList.size();
		}

		/**
		 * Returns null for entries that are not ReportletParameter and for column indexes above 2.
		 */
		public Object getValueAt(int row, int col) {
			Object obj = this.parameterList.get(row);

			if (obj instanceof ReportletParameter) {

				ReportletParameter queryParameter = (ReportletParameter) obj;
				if (col == 0) {
					return queryParameter.getName();
				} else if (col == 1) {
					// The parameter's type is shown as text through
					// DesignUtils.parameterTypeToString.
					return DesignUtils.parameterTypeToString(queryParameter.getType());
				} else if (col == 2) {
					Object value = queryParameter.getValue();
					if (value != null) {
						// A Date is formatted with the date format from FRContext's default
						// values. A null value shows as an empty string, and any other value is
						// returned as it is.
						if (value instanceof Date) {
							FRContext frContext = FRContext.getFRContext();
							DefaultValues defaultValues = frContext.getDefaultValues();
							return defaultValues.getDateFormat().format((Date) value);
						}
						return value;
					} else {
						return "";
					}
				}
			}
			return null;
		}

		/**
		 * No cell can be edited in place; changes go through the Edit button's dialog.
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}

	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.parametersTable.setEnabled(enabled);
		this.addButton.setEnabled(enabled);
		this.removeButton.setEnabled(enabled);
		this.editButton.setEnabled(enabled);
		this.moveUpButton.setEnabled(enabled);
		this.moveDownButton.setEnabled(enabled);
	}
}
