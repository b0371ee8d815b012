/*
 * Turns a String[][] of row info into a list of Row records, taking element [0] of each entry as
 * the identifier and [1] as the name, with the entry's position as the row index. Only the
 * identifier lookup by position is exposed outside the class.
 */
package com.milatec.pf.gl.core.ui.table;

import java.util.ArrayList;
import java.util.List;

public class TableRowModel {
  private List row = null;

  public TableRowModel(String[][] rowInfo) {
    // row is always null here at construction, so a fresh list is always made.
    if (row == null) {
      row = new ArrayList();
    }

    for (int i = 0; i < rowInfo.length; i++) {
      // Every entry needs at least two elements, or this throws ArrayIndexOutOfBoundsException. A
      // null rowInfo throws NullPointerException.
      row.add(new Row(rowInfo[i][1], i, rowInfo[i][0]));
    }
  }


  public String getRowIdentifier(int rowIndex) {
    // An index outside the list throws IndexOutOfBoundsException.
    return ((Row)row.get(rowIndex)).getIdentifier();
  }

  class Row {
    private String rowName = null;
    private int rowIndex = 0;
    private String identifier = null;

    Row(String rowName, int rowIndex, String identifier) {
      this.rowName = rowName;
      this.rowIndex = rowIndex;
      this.identifier = identifier;
    }

    public String getIdentifier() {
      return identifier;
    }

    public void setIdentifier(String identifier) {
      this.identifier = identifier;
    }

    public int getRowIndex() {
      return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
      this.rowIndex = rowIndex;
    }

    public String getRowName() {
      return rowName;
    }

    public void setRowName(String rowName) {
      this.rowName = rowName;
    }
  }
}
