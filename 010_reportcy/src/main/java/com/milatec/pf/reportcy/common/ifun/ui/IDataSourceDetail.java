/*
 * Plugin panel that fills itself from a Report and can be cleared.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.fr.report.Report;

public interface IDataSourceDetail extends IPluginPanel {
	public void populate(Report report);
	
	public void clear();
}
