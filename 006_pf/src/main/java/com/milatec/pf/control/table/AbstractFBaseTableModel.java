package com.milatec.pf.control.table;

import javax.swing.table.AbstractTableModel;

/**
 * <h3>FTable 的模型</h3> 设置和获取表格某个单元格的值的抽象操作方法。
 */
public abstract class AbstractFBaseTableModel extends AbstractTableModel
{
    /**
     * 设置表格模型某个单元格的值
     *
     * @param value 单元格的内容
     * @param rowIndex 单元格行号
     * @param columnIndex 单元格列号
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // Index-based calls go through getColumnName, so subclasses work by column name.
        // getColumnName must return the names those methods expect.
        setValueAt(value, rowIndex, getColumnName(columnIndex));
    }

    /**
     * 获得表格模型某个单元格的值 <br>
     * @param rowIndex 单元格行号
     * @param columnIndex 单元格列号
     *
     * @return 单元格的值
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Reads use the same name lookup as setValueAt.
        return getValueAt(rowIndex, getColumnName(columnIndex));
    }

    /**
     * 设置表格模型某个单元格的值
     *
     * @param value 单元格内容
     * @param row 单元格行号
     * @param columName 单元格列名称
     */
    public void setValueAt(Object value, int row, String columName)
    {
    }

    /**
     * 获得表格模型某个单元格的值
     *
     * @param row 单元格行号
     * @param columName 单元格列名称
     */
    abstract public Object getValueAt(int row, String columName);

    /**
     * 判断单元格是否可编辑
     *
     * @param row 单元格行号
     * @param col 单元格列号
     *
     * @return 是否可编辑
     */
    public boolean isCellEditable(int row, int col)
    {
        // setValueAt by name does nothing unless overridden, even when this returns true.
        return isCellEditable(row, getColumnName(col));
    }

    /**
     * 判断单元格是否可编辑
     *
     * @param row 单元格行号
     * @param columName 单元格列名称
     *
     * @return 是否可编辑
     */
    abstract public boolean isCellEditable(int row, String columName);
}
