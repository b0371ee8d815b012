/*
 * Lets the user pick which columns of a group report are summarised, using two lists from
 * AbstractSelectPane: the left list holds the wizard panel's available SelectionColumn objects and
 * the right list holds the chosen ones. populate() or populate(GroupReport) fills both lists,
 * taking the right side from stored column names when there are any and otherwise from stored
 * column indices. addItems and addAllItems copy clones to the right, removeItems takes entries
 * out, and update writes the right list's column indices back into the report. A flag set through
 * setSetButtonEnabledFalse keeps the move buttons off and makes addItems and removeItems do
 * nothing.
 */
package com.milatec.pf.reportcy.design.dialog.panel;

import com.milatec.pf.reportcy.common.ifun.ui.IDataSourceDetail;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.core.AbstractSelectPane;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.DisplayColumnNamesRuntimeBean;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.Component;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

class SummarySelectPane extends AbstractSelectPane implements
		IDataSourceDetail {

	/**
	 * Source of the available columns and of the map passed on when restoring selections by name;
	 * fixed at construction.
	 */
	private final GroupReportWizardPanel groupReportWizardPanel;

	/**
	 * When true, every move button stays disabled and addItems and removeItems return at once;
	 * addAllItems does not check it.
	 */
	private boolean isSetButtonEnabledFalse = false;

	/**
	 * Called after each list change, so the buttons follow either the flag or the superclass's own
	 * rules.
	 */
	protected void checkInnerButtonEnabled() {
		if (isSetButtonEnabledFalse) {
			setButtonEnable(false);
		} else {
			super.checkInnerButtonEnabled();
		}
	}

	/**
	 * 设置是否允许按钮控制状态.
	 * 
	 * @param isEnable
	 */
	public void setSetButtonEnabledFalse(boolean isEnable) {
		// Only stores the value; the buttons change on the next checkInnerButtonEnabled call, not
		// here.
		isSetButtonEnabledFalse = isEnable;
	}

	public SummarySelectPane(final GroupReportWizardPanel groupReportPane) {
		groupReportWizardPanel = groupReportPane;
		initComponents();
	}

	/**
	 * 设置按钮是否可用
	 * 
	 * @param enable
	 */
	public void setButtonEnable(boolean enable) {
		// Applies one state to all six move buttons, whichever list they act on.
		addAllButton.setEnabled(enable);
		addButton.setEnabled(enable);
		downButton.setEnabled(enable);
		upButton.setEnabled(enable);
		removeAllButton.setEnabled(enable);
		removeButton.setEnabled(enable);
	}

	@Override
	public String getListTitle() {
		return DesignInter.getLocText("GroupB-Available_Columns") + ":";
	}

	@Override
	public String getSelectedListTitle() {
		return DesignInter.getLocText("GroupB-Summary_Columns") + ":";
	}

	@Override
	protected JPanel getSelectedTopControlPane() {
		return null;
	}

	@Override
	protected void initComponents() {
		super.initComponents();
	}

	@Override
	protected JPanel getSelectedBottomControlPane() {
		return null;
	}

	public void populate() {
		// Rebuilds the left list from the wizard panel, then restores the right list from
		// summaryColumnIndices and summaryColumnNames as last stored by populate(GroupReport) or
		// the setters.
		DefaultListModel listModel = (DefaultListModel) list.getModel();
		listModel.removeAllElements();
		SelectionColumn[] tableColumnsArrays = groupReportWizardPanel
				.getTableColumnsArrays();
		// With no column array the method stops here, so the left list stays empty and the right
		// list keeps whatever it held.
		if (tableColumnsArrays == null) {
			return;
		}
		int length = tableColumnsArrays.length;
		for (int i = 0; i < length; i++) {
			listModel.addElement(tableColumnsArrays[i]);
		}
		// Preselects the first column so a single Add press has something to move.
		if (length > 0) {
			list.setSelectedIndex(0);
		}

		populate(summaryColumnIndices, summaryColumnNames,
				groupReportWizardPanel.getAllSelectionColumnMap());
	}

	@Override
	public void populate(Report report) {
		// Null and non-group reports are ignored, leaving both lists unchanged.
		if (report == null) {
			return;
		}

		if (report instanceof GroupReport) {
			populate((GroupReport) report);
		}
	}

	public void populate(GroupReport report) {
		DefaultListModel listModel = (DefaultListModel) list.getModel();
		listModel.removeAllElements();
		// The null check reads the field directly and the values come from the getter; an absent
		// array leaves the left list empty and the right list untouched.
		if (groupReportWizardPanel.tableColumnsArrays == null) {
			return;
		}

		Map map = groupReportWizardPanel.getAllSelectionColumnMap();

		// 左面率属性
		SelectionColumn[] tableColumnsArrays = groupReportWizardPanel
				.getTableColumnsArrays();
		int length = tableColumnsArrays.length;
		for (int i = 0; i < length; i++) {
			listModel.addElement(tableColumnsArrays[i]);
		}
		if (length > 0) {
			list.setSelectedIndex(0);
		}

		// 已选率属性
		DisplayColumnNamesRuntimeBean runtimeBean = ReportTools
				.getDisplayColumnNamesRuntimeBean(report);
		// These assignments overwrite the stored fields, so a later populate() without arguments
		// restores this report's summary columns.
		summaryColumnNames = runtimeBean.getSummaryColumnNameArrays();
		summaryColumnIndices = report.getSummaryColumnIndexs();
		populate(summaryColumnIndices, summaryColumnNames, map);

		// Button state is refreshed only on this path; populate() leaves it as it was.
		checkInnerButtonEnabled();
	}

	private void populate(int[] summaryColumnIndices,
			String[] summaryColumnNames, Map allSelectionColumnMap) {

		DefaultListModel selectedListModel = (DefaultListModel) selectedList
				.getModel();
		// The right list is cleared first, so when both names and indices are null it ends up
		// empty.
		clearSelectedList();

		// 用于显示的 左边的 所有列.
		SelectionColumn[] allTableColumnsArrays = groupReportWizardPanel
				.getTableColumnsArrays();

		// Names win over indices: the indices are used only when no names are stored.
		if (summaryColumnNames != null) {

			populateSelectedList(summaryColumnNames, allTableColumnsArrays,
					selectedListModel, allSelectionColumnMap); // 用于显示的 已选
		} else if (summaryColumnIndices != null) {

			populateSelectedList(summaryColumnIndices, allTableColumnsArrays,
					selectedListModel); // 用于显示的 已选
		}
		if (selectedListModel.size() > 0) {
			selectedList.setSelectedIndex(0);
		}
	}

	public void clearSelectedList() {
		DefaultListModel selectedListModel = (DefaultListModel) selectedList
				.getModel();
		selectedListModel.removeAllElements();
	}

	public void update(GroupReport report) {
		// Collects the right list in display order and writes each column's index into the report.
		// Example: entries with indices 4 and 1 give {4, 1}; an empty list sets null rather than
		// an empty array.
		List summaryColumnList = new LinkedList();
		DefaultListModel selectedListModel = (DefaultListModel) selectedList
				.getModel();
		int size = selectedListModel.size();
		for (int i = 0; i < size; i++) {
			summaryColumnList.add(selectedListModel.get(i));
		}
		int size1 = summaryColumnList.size(); // 取得新的
		if (size1 > 0) {
			// 重新设置新的统计列
			int[] summaryColumnIndices = new int[size1];
			for (int i = 0; i < size1; i++) {
				summaryColumnIndices[i] = ((SelectionColumn) summaryColumnList
						.get(i)).getColumnIndex();
			}
			report.setSummaryColumnIndexs(summaryColumnIndices);
		} else {
			report.setSummaryColumnIndexs(null);
		}
	}

	@Override
	protected void addItems() {
		if (isSetButtonEnabledFalse) {
			return;
		}
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList
				.getModel();

		// Index captured before anything changes so the left selection can be advanced afterwards.
		int sItemSelectedIndex = list.getSelectedIndex();
		Object[] sTableSelectedValues = list.getSelectedValues();

		int size = selectedTableListModel.size();
		if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
			for (int i = 0; i < sTableSelectedValues.length; i++) {
				SelectionColumn tmpSelectionColumn = (SelectionColumn) sTableSelectedValues[i];
				SelectionColumn newSelectionColumn = tmpSelectionColumn;
				try {
					// A clone goes to the right list so it does not share the left list's object;
					// if cloning fails the original is added and the error logged.
					newSelectionColumn = (SelectionColumn) tmpSelectionColumn
							.clone();
				} catch (CloneNotSupportedException e) {
					Log.logger.error("", e);
				}
				// 不添加已经选中了的 isExsited存的是判断是否和选择中列重复
				boolean isExsited = false;
				// Matches by column name, and only against entries present when the call began,
				// since size was read before the loop.
				for (int j = 0; j < size; j++) {

					if (ComparatorUtils.equals(((SelectionColumn) selectedTableListModel
							.get(j)).getName(), newSelectionColumn.getName())) {
						isExsited = true;
						break;
					}
				}
				if (!isExsited) {
					selectedTableListModel.addElement(newSelectionColumn);
				}
			}
		}
		// Selects and scrolls to the last entry of the right list, which is the newest addition
		// when one was made.
		selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
		selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

		// 处理左边列表选择
		DefaultListModel tableListModel = (DefaultListModel) list.getModel();
		// Moves the left selection one step on, wrapping at the end. With 5 columns, index 2
		// becomes 3, index 4 becomes 0, and an index past the end falls back to 4.
		if (sItemSelectedIndex >= 0) {
			if (sItemSelectedIndex >= tableListModel.size()) {
				list.setSelectedIndex(tableListModel.size() - 1);
			} else if (sItemSelectedIndex == tableListModel.size() - 1) {
				list.setSelectedIndex(0);
			} else {
				list.setSelectedIndex(sItemSelectedIndex + 1);
			}
		}
		checkInnerButtonEnabled();
	}

	@Override
	protected void addAllItems() {
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList
				.getModel();

		// Replaces the right list outright: it is emptied and refilled with a clone of every left
		// column in left order.
		selectedTableListModel.removeAllElements();

		DefaultListModel tableListModel = (DefaultListModel) list.getModel();

		int size = tableListModel.size();

		for (int i = 0; i < size; i++) {
			SelectionColumn tmpSelectColumn = (SelectionColumn) tableListModel
					.getElementAt(i);
			SelectionColumn newSelectionColumn = tmpSelectColumn;
			try {
				newSelectionColumn = (SelectionColumn) tmpSelectColumn.clone();
			} catch (CloneNotSupportedException e) {
				Log.logger.error("", e);
			}
			selectedTableListModel.addElement(newSelectionColumn);
		}
		selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
		selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
		checkInnerButtonEnabled();
	}

	@Override
	protected void removeItems() {
		if (isSetButtonEnabledFalse) {
			return;
		}
		DefaultListModel tableListModel = (DefaultListModel) list.getModel();
		// Index read before removal so the selection stays at the same position, or moves to the
		// new last entry if that position is gone. Example: removing the third of three entries
		// selects the new second.
		int sItemSelectedIndex = selectedList.getSelectedIndex();
		Object[] sItemSelectedValues = selectedList.getSelectedValues();

		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList
				.getModel();
		// removeElement drops the first equal element, and nothing is removed while the right list
		// is empty.
		if (selectedTableListModel.size() > 0) {
			for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
				selectedTableListModel.removeElement(sItemSelectedValues[i]);
			}
		}

		if (sItemSelectedIndex >= 0) {
			if (sItemSelectedIndex >= selectedTableListModel.size()) {
				selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
			} else {
				selectedList.setSelectedIndex(sItemSelectedIndex);
			}
		}
		checkInnerButtonEnabled();
	}

	@Override
	public DefaultListCellRenderer getSelectedListCellRenderer() {
		// Only SelectionColumn values get the custom text, icon and a tooltip with the full column
		// name; anything else keeps the default rendering.
		return new DefaultListCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {

				super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);

				if (value instanceof SelectionColumn) {
					SelectionColumn selectionColumn = (SelectionColumn) value;

					String txt = ReportTools
							.getSelectionColumnDisplayText(selectionColumn);
					this.setText(txt);
					this.setIcon(DesignUtils
							.getIcon("/images/bind/selectColumn.png"));
					this.setToolTipText(selectionColumn.getName());
				}
				return this;

			}

		};
	}

	@Override
	public void clear() {
		// Clearing the pane empties only the right list; the available columns stay.
		clearSelectedList();
	}

	@Override
	public JComponent getPluginComponent() {
		return this;
	}

	public SelectionColumn[] getSelectedColumnArrays() {
		// Returns null, not an empty array, when the right list is empty; otherwise its entries in
		// order.
		SelectionColumn[] columnNameArray = null;
		DefaultListModel selectedListModel = (DefaultListModel) selectedList
				.getModel();
		int size = selectedListModel.size();
		if (size > 0) {
			columnNameArray = new SelectionColumn[size];
			for (int i = 0; i < size; i++) {
				columnNameArray[i] = (SelectionColumn) selectedListModel.get(i);

			}
		}
		return columnNameArray;
	}

	/**
	 * Stored summary columns read by populate(); set by populate(GroupReport) or the setters
	 * below.
	 */
	private int[] summaryColumnIndices;

	private String[] summaryColumnNames;

	public void setSummaryColumnIndices(int[] summaryColumnIndices) {
		this.summaryColumnIndices = summaryColumnIndices;
	}

	public void setSummaryColumnNames(String[] summaryColumnNames) {
		this.summaryColumnNames = summaryColumnNames;
	}

}
