package com.milatec.pf.reportcy.common.gui.uibean;

/*
 * 报表打印设置信息
 */
public class PrinterSettingBean {
}
