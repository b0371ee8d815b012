/*
 * Modal dialog for editing an embedded table in a JTable backed by a DefaultTableModel. populate
 * copies the source's column names and cell values into the model, and the buttons add or delete
 * columns and rows. update ends any open cell edit and builds a new EmbeddedTableData in which
 * every column is declared String and every non-null cell is stored as its string form. The
 * factory picks the Dialog or Frame constructor from the owner's type.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 编辑内嵌数据集的对话框: 列和行都可以增删, 单元格的值为文字.
 */
public class DataTableDialog extends BaseDialog {
	private static final long serialVersionUID = 1L;

	private final DefaultTableModel tableModel = new DefaultTableModel();

	private JTable table;

	/**
	 * 以 window (Frame 或 Dialog) 为所有者的对话框.
	 */
	public static DataTableDialog showWindow(Window window) {
		// Any owner that is not a Dialog is cast to Frame.
		if (window instanceof Dialog) {
			return new DataTableDialog((Dialog) window);
		}
		return new DataTableDialog((Frame) window);
	}

	private DataTableDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private DataTableDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout());
		table = new JTable(tableModel);
		defaultPane.add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPane.add(createButton("增加列", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = JOptionPane.showInputDialog(DataTableDialog.this, "列名:");
				// A canceled prompt gives null and blank names are ignored. Names are trimmed, so
				// " qty " adds a column "qty"; duplicate names are not checked.
				if (name != null && name.trim().length() > 0) {
					tableModel.addColumn(name.trim());
				}
			}
		}));
		buttonPane.add(createButton("删除列", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelectedColumn();
			}
		}));
		buttonPane.add(createButton("增加行", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new row gets one null per current column, and it is empty when there are no
				// columns.
				tableModel.addRow(new Object[tableModel.getColumnCount()]);
			}
		}));
		buttonPane.add(createButton("删除行", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				// Nothing happens when no row is selected.
				if (row >= 0) {
					tableModel.removeRow(row);
				}
			}
		}));
		defaultPane.add(buttonPane, BorderLayout.NORTH);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle("内嵌数据");
		setSize(520, 400);
		setModal(true);
		BuildPanelTools.setWindowCenter(this);
	}

	private static JButton createButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * DefaultTableModel has no call that removes a column, so the model is rebuilt. The view
	 * column is mapped to its model index, since the two differ after headers are dragged. The
	 * remaining names are collected, and every row is copied without that cell. e.g. with columns
	 * A, B, C and B selected, A and C remain and each row loses its second value.
	 */
	private void removeSelectedColumn() {
		int column = table.getSelectedColumn();
		if (column < 0) {
			return;
		}
		int modelColumn = table.convertColumnIndexToModel(column);
		Vector names = new Vector();
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			if (i != modelColumn) {
				names.add(tableModel.getColumnName(i));
			}
		}
		Vector rows = new Vector();
		for (int r = 0; r < tableModel.getRowCount(); r++) {
			// Each row is copied so that removing the cell leaves the model's own vector untouched
			// until it is replaced.
			Vector row = new Vector(tableModel.getDataVector().get(r));
			row.remove(modelColumn);
			rows.add(row);
		}
		// Replacing the data vector also rebuilds the table's columns, so any column order the
		// user dragged is lost.
		tableModel.setDataVector(rows, names);
	}

	/**
	 * 显示内嵌数据集的列和行.
	 */
	public void populate(EmbeddedTableData tableData) {
		Vector names = new Vector();
		Vector rows = new Vector();
		// A null source gives an empty model with no columns and no rows.
		if (tableData != null) {
			for (int c = 0; c < tableData.getColumnCount(); c++) {
				names.add(tableData.getColumnName(c));
			}
			for (int r = 0; r < tableData.getRowCount(); r++) {
				Vector row = new Vector();
				for (int c = 0; c < tableData.getColumnCount(); c++) {
					row.add(tableData.getValueAt(r, c));
				}
				rows.add(row);
			}
		}
		tableModel.setDataVector(rows, names);
	}

	/**
	 * 编辑后的内嵌数据集(各列为文字).
	 */
	public EmbeddedTableData update() {
		// An open cell editor holds its text outside the model; stopping it commits that text so
		// the last typed value is read below.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		EmbeddedTableData tableData = new EmbeddedTableData();
		for (int c = 0; c < tableModel.getColumnCount(); c++) {
			// Every column is declared String whatever the source types were, matching the string
			// values written below.
			tableData.addColumn(tableModel.getColumnName(c), String.class);
		}
		for (int r = 0; r < tableModel.getRowCount(); r++) {
			List row = new ArrayList();
			for (int c = 0; c < tableModel.getColumnCount(); c++) {
				Object value = tableModel.getValueAt(r, c);
				// e.g. an Integer 5 loaded by populate comes back as "5", and null cells stay
				// null.
				row.add(value == null ? null : value.toString());
			}
			tableData.addRow(row);
		}
		return tableData;
	}
}
