/*
 * An IXMLAble report extension that holds its IReportBasicAttr through a getter and setter.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 用户扩展的报表 获取报表相关属性
 */
public interface IExpansionReport extends IXMLAble {
    public IReportBasicAttr getReportBasicAttr();

    public void setReportBasicAttr(IReportBasicAttr reportBasicAttr);
}
