package com.milatec.pf.reportcy.summary.iface.cell;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 度量值接口
 */
public interface IMeasureValue extends IXMLAble {
}
