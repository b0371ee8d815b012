/*
 * Carries a cell ID and column as assigned at runtime, kept apart from the cell ID and column set
 * on ICellElement.
 */
package com.milatec.pf.reportcy.summary.iface.cell;

/**
 * 运行时表格元素信息接口
 */
public interface IRuntimeCellIDAble {
    public String getRuntimeCellID();

    public void setRuntimeCellID(String value);

    public int getRuntimeColumn();

    public void setRuntimeColumn(int value);
}
