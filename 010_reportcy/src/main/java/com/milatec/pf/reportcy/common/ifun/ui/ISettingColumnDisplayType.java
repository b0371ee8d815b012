/*
 * Data-update panel bound to a ReportPane that switches the column display name and can restore
 * the default.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.fr.cell.ReportPane;

public interface ISettingColumnDisplayType extends IPluginPanelDataUpdate{
    public void setReportPane(ReportPane reportPane);

	public void displayColumnName(String displayColumnName);

	public String getCurrentDisplayColumnName();

	public void displayDefoultColumnName();
}
