/*
 * Binds a data-source column to the cell being edited when the properties pane reports a new
 * value. It works only on cells: when a float element is selected, it does nothing. A true result
 * makes the base listener fire the data-changed event, record undo and restore focus.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.event;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.beans.PropertyChangeEvent;

/**
 *
 * <p>
 * Title:按列设置线性数据源，点击“绑定列”属性监听事件
 * </p>
 *
 */
public class LinearDSColumnListener extends PropertiesPaneListener {

  /**
   * 构造函数
   * @param propertiesPane PropertiesPane
   */
  public LinearDSColumnListener(PropertiesPane propertiesPane) {
    super(propertiesPane);
  }

  /**
   * 属性面板修改后的回调
   * @param evt PropertyChangeEvent
   */
  public boolean propertyPaneChange(PropertyChangeEvent evt) {
    // 获取ReportPane
    ReportPane reportPane = getPropertiesPane().getReportPane();
    // The base class already returns on a null pane, but this method can also be called directly,
    // so it checks again.
    if(reportPane == null) {
      return false;
    }
    FloatElement floatElement = reportPane.getSelectedFloatElement();
    // A selected float element takes priority. The cell is left alone and false is returned, so no
    // undo step is recorded.
    if(floatElement == null) {
      CellSelection cs = reportPane.getCellSelection();
      // With no selection, it falls back to a one-by-one selection at column 0, row 0, so the
      // top-left cell receives the value.
      if(cs == null) {
        cs = new CellSelection(0, 0, 1, 1);
      }
      Report report = reportPane.getReport();
      // 获取当前编辑的单元格
      CellElement cellElement = report.getCellElement(cs.getEditColumn(), cs.getEditRow());
      // 设置数据源绑定的列名称
      cellElement.setValue(evt.getNewValue());
      // Reporting true makes PropertiesPaneListener.propertyChange fire the report-data-changed
      // event and record an undo step.
      return true;
    }
    return false;
  }

}
