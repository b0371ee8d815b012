package com.milatec.pf.reportcy.summary.iface.content;

/**
 * 标题区接口
 */
public interface ITitleArea extends IReportArea {
}
