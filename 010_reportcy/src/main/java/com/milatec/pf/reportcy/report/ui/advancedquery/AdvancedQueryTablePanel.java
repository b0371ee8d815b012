/*
 * Edits one table of an advanced query: a display-name text field above a single-selection table
 * of the table's fields, with edit, up and down buttons on the right. populate copies a
 * TableBean's name and a copy of its field list into the model. The buttons then change the rows
 * held by the model. update writes the trimmed name and a copy of the model's rows, in their
 * current order, back into a TableBean. The shared isEditable flag, set by setEditable, gates the
 * name field, the edit button and both button handlers.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.object.TableBean;
import com.fr.cell.ReportPane;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * 高级查询中一张表的设置: 表的显示名和各查询字段(是否显示, 名称, 缺省值, 比较符, 输入方式, 数据源).
 * 字段可以编辑和调整顺序.
 */
public class AdvancedQueryTablePanel {

	/**
	 * The seven header texts the table model is built with.
	 */
	private static final String[] COLUMN_NAMES = { "显示", "英文名称", "中文名称", "缺省值", "比较符", "输入方式", "数据源" };

	private final ReportPane reportPane;

	private final JPanel rootPanel = new JPanel(new BorderLayout(4, 4));

	private final JTextField displayNameField = new JTextField();

	private final AdvacedQueryTableModel tableModel = new AdvacedQueryTableModel(COLUMN_NAMES);

	private final JTable table = new JTable(tableModel);

	private final JPanel buttonBox = new JPanel(new GridLayout(0, 1, 0, 4));

	private final JButton editButton = new JButton("编辑");

	/**
	 * Both editSelectedField and moveSelectedField check this flag, so turning editing off also
	 * stops the up and down buttons, which setEditable leaves enabled.
	 */
	private boolean isEditable = true;

	public AdvancedQueryTablePanel(ReportPane reportPane) {
		this(reportPane, null);
	}

	public AdvancedQueryTablePanel(ReportPane reportPane, AdvancedQueryMainDialog dialog) {
		this.reportPane = reportPane;
		JPanel namePane = new JPanel(new BorderLayout(4, 0));
		namePane.add(new JLabel("显示名称:"), BorderLayout.WEST);
		namePane.add(displayNameField, BorderLayout.CENTER);
		rootPanel.add(namePane, BorderLayout.NORTH);

		// Single selection, because the edit and move handlers act only on getSelectedRow.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableModel.setTable(table);
		tableModel.setHeaderColumnCount(table);
		rootPanel.add(new JScrollPane(table), BorderLayout.CENTER);

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editSelectedField();
			}
		});
		JButton upButton = new JButton("上移");
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveSelectedField(-1);
			}
		});
		JButton downButton = new JButton("下移");
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveSelectedField(1);
			}
		});
		buttonBox.add(editButton);
		buttonBox.add(upButton);
		buttonBox.add(downButton);
		JPanel east = new JPanel(new BorderLayout());
		east.add(buttonBox, BorderLayout.NORTH);
		rootPanel.add(east, BorderLayout.EAST);
		rootPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}

	public JComponent getPluginComponent() {
		return rootPanel;
	}

	/**
	 * 显示表的显示名和字段; null 时清空.
	 */
	public void populate(TableBean tableBean) {
		// A null bean, or one with no field list, shows an empty name and no rows. The list is
		// copied, so moving rows never reorders the bean's own list before update is called.
		displayNameField.setText(tableBean == null ? "" : tableBean.getDisplayName());
		List fields = tableBean == null || tableBean.getFieldList() == null ? new ArrayList() : new ArrayList(
				tableBean.getFieldList());
		tableModel.showData(fields);
		tableModel.setHeaderColumnCount(table);
	}

	/**
	 * 把显示名和字段(及其顺序)写回 TableBean.
	 */
	public void update(Object obj) {
		// Anything other than a TableBean, including null, is ignored.
		if (obj instanceof TableBean) {
			TableBean tableBean = (TableBean) obj;
			tableBean.setDisplayName(getDisplayName());
			// A fresh list, so the bean and the model don't share one list afterwards.
			tableBean.setFieldList(new ArrayList(tableModel.getListData()));
		}
	}

	public String getDisplayName() {
		return displayNameField.getText().trim();
	}

	/**
	 * 是否可以点击表头排序.
	 */
	public void setNeedSort(boolean isNeedSort) {
		if (isNeedSort) {
			// The sort manager attaches itself to the table in its constructor. Passing false adds
			// nothing and does not remove a sorter added earlier.
			new TableSortManager(table);
		}
	}

	public void setButtonBoxVisible(boolean isVisible) {
		buttonBox.setVisible(isVisible);
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
		displayNameField.setEditable(isEditable);
		editButton.setEnabled(isEditable);
	}

	private void editSelectedField() {
		int row = table.getSelectedRow();
		if (!isEditable || row < 0) {
			return;
		}
		Object field = tableModel.getObjectByRow(row);
		// The dialog's owner is the nearest Frame above the panel. It is null while the panel is
		// not inside a Frame.
		Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, rootPanel);
		AdvancedQueryEditDialog dialog = new AdvancedQueryEditDialog(frame);
		dialog.populate(field, false);
		dialog.setVisible(true);
		// Only OK writes the dialog's values into the field object itself, in place, and then
		// redraws that row. Cancel leaves the field untouched.
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			dialog.update(field);
			tableModel.fireTableRowsUpdated(row, row);
		}
	}

	private void moveSelectedField(int step) {
		int row = table.getSelectedRow();
		// Works on a copy of the rows. For example, with rows [a, b, c], row 2 and step -1, target
		// is 1; remove(2) gives c and add(1, c) gives [a, c, b]. A move off either end, or a move
		// with no row selected, is ignored.
		List fields = new ArrayList(tableModel.getListData());
		int target = row + step;
		if (!isEditable || row < 0 || target < 0 || target >= fields.size()) {
			return;
		}
		fields.add(target, fields.remove(row));
		tableModel.showData(fields);
		// The moved row is selected at its new index, so repeated clicks keep moving the same
		// field.
		table.getSelectionModel().setSelectionInterval(target, target);
	}
}
