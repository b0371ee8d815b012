/*
 * A report setting tab that is also handed a ReportPane through setReportPane.
 */
package com.milatec.pf.reportcy.common.ifun.ui.reportsetting;

import com.fr.cell.ReportPane;

/**
 * 报表设置TAB
 * 
 */
public interface IReportPaneSettingTab extends IReportSettingTab {

	void setReportPane(ReportPane repPane);

}
