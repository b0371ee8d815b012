/*
 * Supplies table columns both as a SelectionColumn array and as a raw map.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.fr.data.core.define.SelectionColumn;

import java.util.Map;

public interface ITableColumns {
  public SelectionColumn[] getTableColumnsArrays();
  public Map getAllSelectionColumnMap();
}
