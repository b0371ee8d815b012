package com.milatec.pf.reportcy.summary.iface.content;

/**
 * 栏目区接口
 */
public interface IHeaderArea extends IReportArea {
}
