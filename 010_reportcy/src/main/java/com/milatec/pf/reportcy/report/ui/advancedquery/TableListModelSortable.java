/*
 * Declares row-indexed read and write access to a list model's values.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

/**
 * 可排序的列表模型接口
 */

public interface TableListModelSortable {
    public Object getValueAt(int row);

    public void setValueAt(Object value, int row);
}
