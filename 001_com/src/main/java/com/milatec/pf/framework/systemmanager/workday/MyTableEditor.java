package com.milatec.pf.framework.systemmanager.workday;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Read-only editor: the label cannot change the value, so editing hands back the value it started
 * with.
 */
class MyTableEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
private JLabel label = new JLabel();
  private Object obj = null;

  /**
   * 功能：选取单元格后，处理单元格编辑状态
   * @param table JTable
   * @param value Object
   * @param isSelected boolean
   * @param row int
   * @param column int
   * @return Component
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row, int column) {
    // Keeps the value of the cell that started editing for getCellEditorValue.
    obj = value;
    // A null value shows as empty text.
    label.setText(obj == null ? "" : obj.toString());
    return label;
  }

  /**
   * 功能：获取单元格新值
   * @return Object
   */
  public Object getCellEditorValue() {
    return obj;
  }
}
