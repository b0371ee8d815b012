/*
 * Panel that runs one report with a fixed report id and fixed year and bill-number parameters,
 * then shows the result in a ReportDisplayPanel at 800 by 600.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.reportcy.report.op.ReportCore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

public class zltest extends FPanel
{

	public void initize()
	{
		this.setLayout(new BorderLayout());
		setPreferredSize(new Dimension(800, 600));
		
		Map parameterMap = new HashMap();
		parameterMap.put("set_year", "2008");
		parameterMap.put("bill_no", "004-00005");
		
		ReportCore reportCore = new ReportCore("15BA76", parameterMap);
		// execute runs before the display panel is built, so the panel receives a core that has
		// already run.
		reportCore.execute();
		ReportDisplayPanel reportDisplay = new ReportDisplayPanel(reportCore);
		reportDisplay.repaintNoQueryPanel();
		this.add(reportDisplay);
	}
}
