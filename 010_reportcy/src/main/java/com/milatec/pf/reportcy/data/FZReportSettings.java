/*
 * ReportSettings subclass that adds only a fixed serialVersionUID.
 */
package com.milatec.pf.reportcy.data;

import com.fr.report.ReportSettings;

public class FZReportSettings  extends ReportSettings{
	
	private static final  long serialVersionUID=7935731839689388664L;
}
