/*
 * Applies one property-panel change to the expand attributes of every cell in the current
 * selection, creating missing cells and expand attributes first. Each subclass decides in
 * executeCellExpandAttr how the event's new value changes one CellExpandAttr.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;

import java.beans.PropertyChangeEvent;

public abstract class AbstractCellExpandListener extends PropertiesPaneListener {

	public AbstractCellExpandListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * 属性面板改变事件监听
	 */
	public boolean propertyPaneChange(PropertyChangeEvent evt) {

		ReportPane reportPane = getPropertiesPane().getReportPane();
		// Without a report pane there is nothing to change, so the event reports no change.
		if (null == reportPane) {
			return false;
		}
		FloatElement selectedFloatElement = reportPane.getSelectedFloatElement();
		if (null != selectedFloatElement) {
			// 浮动元素不支持扩展属性
			return false;
		} else {
			// 设置单元格
			// 获得当前选择的区域
			CellSelection cellSelection = reportPane.getCellSelection();

			if (null == cellSelection) {
				cellSelection = new CellSelection(0, 0, 1, 1);
			}

			// 改变report以及所选择的单元格的封装属性--将所有的子元素都进行修改
			Report report = reportPane.getReport();

			boolean hasChanged = false;
			// Visits the selection from its last row and column back to its first. For example, a
			// 2-row by 3-column selection makes six executeCellExpandAttr calls, and the result is
			// true if any of them returned true.
			for (int j = cellSelection.getRowSpan() - 1; j >= 0; j--) {
				for (int i = cellSelection.getColumnSpan() - 1; i >= 0; i--) {
					int column = i + cellSelection.getColumn();
					int row = j + cellSelection.getRow();
					CellElement editCellElement = report.getCellElement(column, row);
					if (null == editCellElement) {
						editCellElement = new CellElement(column, row);
						report.addCellElement(editCellElement);
					} else if (editCellElement.getColumn() != column || editCellElement.getRow() != row) {
						// The element returned reports a different position from the one asked
						// for. It is skipped here and is changed only when the loop reaches the
						// position it reports, if that lies in the selection.
						continue;
					}

					CellExpandAttr cellExpandAttr = editCellElement.getCellExpandAttr();
					if (null == cellExpandAttr) {
						cellExpandAttr = new CellExpandAttr();
						editCellElement.setCellExpandAttr(cellExpandAttr);
					}

					boolean tmpChanged = executeCellExpandAttr(cellExpandAttr, evt);
					if (tmpChanged) {
						hasChanged = true;
					}
				}
			}
			return hasChanged;
		}
	}

	public abstract boolean executeCellExpandAttr(CellExpandAttr cellExpandAttr, PropertyChangeEvent evt);
}
