/*
 * Modal dialog that lists parameters as name and value rows in a two-column table. The factory
 * picks the owner constructor and sets the title from a localization key. populate replaces all
 * rows with the given parameters. update ends any open edit and turns each row with a non-blank
 * name into a new DefaultParameter with the trimmed name and the raw cell value.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 编辑报表的公式参数: 每行一个参数的名字和值.
 */
public class FormulaParameterDialog extends BaseDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Two fixed columns, name at index 0 and value at index 1, which update reads by position.
	 */
	private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "名称", "值" }, 0);

	private JTable table;

	/**
	 * 以 window (Frame 或 Dialog) 为所有者, 标题为 titleKey 的本地化文字.
	 */
	public static FormulaParameterDialog showWindow(Window window, String titleKey) {
		// Any owner that is not a Dialog is cast to Frame.
		FormulaParameterDialog dialog = window instanceof Dialog ? new FormulaParameterDialog((Dialog) window)
				: new FormulaParameterDialog((Frame) window);
		dialog.setTitle(DesignInter.getLocText(titleKey));
		return dialog;
	}

	private FormulaParameterDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private FormulaParameterDialog(Dialog parent) {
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
		JButton addButton = new JButton("增加");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// New rows start as empty strings, so a row left untouched is skipped by update as
				// nameless.
				tableModel.addRow(new Object[] { "", "" });
			}
		});
		JButton removeButton = new JButton("删除");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if (row >= 0) {
					tableModel.removeRow(row);
				}
			}
		});
		buttonPane.add(addButton);
		buttonPane.add(removeButton);
		defaultPane.add(buttonPane, BorderLayout.NORTH);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setSize(400, 300);
		setModal(true);
		BuildPanelTools.setWindowCenter(this);
	}

	public void populate(Parameter[] parameters) {
		// Clearing first makes populate replace rows rather than append them; a null array leaves
		// the table empty.
		tableModel.setRowCount(0);
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			tableModel.addRow(new Object[] { parameters[i].getName(), parameters[i].getValue() });
		}
	}

	/**
	 * 有名字的各行, 作为参数.
	 */
	public Parameter[] update() {
		// Commits a cell still being edited so its text reaches the model before the rows are
		// read.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		List list = new ArrayList();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			Object name = tableModel.getValueAt(i, 0);
			// Rows with a null or blank name are dropped, and duplicate names are each kept as
			// separate parameters.
			if (name == null || name.toString().trim().length() == 0) {
				continue;
			}
			DefaultParameter parameter = new DefaultParameter(name.toString().trim());
			// The value is stored as the cell holds it: the populated object if untouched, or the
			// editor's String if edited.
			parameter.setValue(tableModel.getValueAt(i, 1));
			list.add(parameter);
		}
		// An empty table gives an empty array, not null.
		return (Parameter[]) list.toArray(new Parameter[list.size()]);
	}
}
