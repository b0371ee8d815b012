/*
 * Exposes a read-only int column type; no setter is declared, so each implementer decides how the
 * value is set.
 */
package com.milatec.pf.reportcy.summary.iface.col;

/**
 * 栏目类型接口
 */
public interface IColumnTypeAble {
    public int getColumnType();
}
