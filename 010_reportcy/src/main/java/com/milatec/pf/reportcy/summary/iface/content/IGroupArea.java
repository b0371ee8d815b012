package com.milatec.pf.reportcy.summary.iface.content;

/**
 * 分组区接口
 */
public interface IGroupArea extends IReportArea {
}
