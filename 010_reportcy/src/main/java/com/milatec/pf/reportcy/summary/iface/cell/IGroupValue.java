/*
 * A grouped value that exposes its groupings as an array of IGroupAble, along with XML output, a
 * column type and a runtime cell ID.
 */
package com.milatec.pf.reportcy.summary.iface.cell;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.summary.iface.col.IColumnTypeAble;

/**
 * 分组值接口
 */
public interface IGroupValue extends IXMLAble, IColumnTypeAble, IRuntimeCellIDAble {
    public IGroupAble[] getGroupAbleArray();
}
