/*
 * Applies one property-panel change to a style: to the selected float element if there is one,
 * otherwise to every cell in the current selection, creating missing cells and styles first.
 * Subclasses implement executeStyle, either putting a derived style into derivedStyle or working
 * on the style passed in. The base class then stores derivedStyle back on the element.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.beans.PropertyChangeEvent;

public abstract class AbstractStyleListener extends PropertiesPaneListener {

	/**
	 * The style the element keeps after executeStyle. It starts as the element's style; a
	 * subclass that derives a new style, which leaves the old one unchanged, stores it here.
	 */
	protected Style derivedStyle;

	public AbstractStyleListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * 属性面板改变事件监听
	 */
	public boolean propertyPaneChange(PropertyChangeEvent evt) {

		ReportPane reportPane = getPropertiesPane().getReportPane();
		if (null == reportPane) {
			return false;
		}
		FloatElement selectedFloatElement = reportPane.getSelectedFloatElement();
		if (null != selectedFloatElement) {
			// 设置单个浮动元素
			Style style = selectedFloatElement.getStyle();

			if (null == style) {
				style = Style.getInstance();
				selectedFloatElement.setStyle(style);
			}
			// Reset for each element, so a style derived for an earlier element is never written
			// onto this one.
			derivedStyle = style;
			executeStyle(style, evt);
			selectedFloatElement.setStyle(derivedStyle);
			// The float branch returns false whatever executeStyle reported.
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
			// Walks from the selection's last row and column back to its first; hasChanged becomes
			// true if any cell's executeStyle returned true.
			for (int j = cellSelection.getRowSpan() - 1; j >= 0; j--) {
				for (int i = cellSelection.getColumnSpan() - 1; i >= 0; i--) {
					int column = i + cellSelection.getColumn();
					int row = j + cellSelection.getRow();
					CellElement editCellElement = report.getCellElement(column, row);
					if (editCellElement == null) {
						editCellElement = new CellElement(column, row);
						report.addCellElement(editCellElement);
					} else if (editCellElement.getColumn() != column
							|| editCellElement.getRow() != row) {
						// The element reports another position than the one asked for, so it is
						// only styled when the loop reaches that position inside the selection.
						continue;
					}

					Style style = editCellElement.getStyle();
					if (null == style) {
						style = Style.getInstance();
						editCellElement.setStyle(style);
					}

					// Reset before every cell; otherwise a style derived for the previous cell
					// would be stored on this one.
					derivedStyle = style;
					boolean tmpChanged = executeStyle(style, evt);
					editCellElement.setStyle(derivedStyle);
					if (tmpChanged) {
						hasChanged = true;
					}
				}
			}
			return hasChanged;
		}
	}

	public abstract boolean executeStyle(Style style, PropertyChangeEvent evt);
}
