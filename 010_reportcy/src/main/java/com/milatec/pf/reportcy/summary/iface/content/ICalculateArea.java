package com.milatec.pf.reportcy.summary.iface.content;

/**
 * 统计计算区接口
 */
public interface ICalculateArea extends IReportArea {
}
