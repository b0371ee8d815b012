/*
 * Backs a read-only Swing table with a caller-supplied array of cells and column headers, and also
 * holds one remembered cell for callers to set and read.
 */
package com.milatec.pf.framework.systemmanager.ui;

import javax.swing.table.AbstractTableModel;

class MessageTableModel extends AbstractTableModel
 {
  private static final long serialVersionUID = 123456789L;
  Object datas[][] = null;
  String headers[] = null;
  public Object oldObj=null;
  private MessageTableObject oldcell =null;
  /**
   * Arrays are kept by reference, so caller changes show in the table; a null array makes the
   * count methods throw.
   */
  public MessageTableModel(Object[][] data, String[] cols) {
    super();
    datas = data;
    headers = cols;
  }

  /*
   * @see TableModel#getColumnCount()
   */
  public int getColumnCount() {
    return headers.length;
  }

  /*
   * @see TableModel#getRowCount()
   */
  public int getRowCount() {
    return datas.length;
  }

  /*
   * @see TableModel#getColumnName(int)
   */
  public String getColumnName(int columnIndex) {
    return headers[columnIndex];
  }

  /*
   * @see TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    // A non-null cell of any type other than MessageTableObject throws ClassCastException here.
    return (MessageTableObject)datas[rowIndex][columnIndex];
  }

  /*
   * @see TableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  /*
   * @see TableModel#setValueAt(Object, int, int)
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // Notifies listeners so the view repaints this cell; only program code reaches this, since
      // isCellEditable always returns false.
      datas[rowIndex][columnIndex]=aValue;
      fireTableCellUpdated(rowIndex, columnIndex);
  }
public MessageTableObject getOldcell() {
    return oldcell;
}
public void setOldcell(MessageTableObject oldcell) {
    this.oldcell = oldcell;
}
}
