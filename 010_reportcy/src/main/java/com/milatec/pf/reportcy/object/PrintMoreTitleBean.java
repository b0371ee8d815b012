/*
 * A plain holder with no logic of its own. It pairs a title report with an int resolution and two
 * heights, headerHeight and reallyHeight, the second of which its field comment ties to the title
 * report's height.
 */
package com.milatec.pf.reportcy.object;

import com.fr.report.Report;

public class PrintMoreTitleBean {
	
	private Report headerReport; //标题报表
	private int resolution;
	private double headerHeight;
	private double reallyHeight;  //对应标题报表的高度
	
	public double getHeaderHeight() {
		return headerHeight;
	}
	public void setHeaderHeight(double headerHeight) {
		this.headerHeight = headerHeight;
	}
	
	public Report getHeaderReport() {
		return headerReport;
	}
	public void setHeaderReport(Report headerReport) {
		this.headerReport = headerReport;
	}
	public double getReallyHeight() {
		return reallyHeight;
	}
	public void setReallyHeight(double reallyHeight) {
		this.reallyHeight = reallyHeight;
	}
	public int getResolution() {
		return resolution;
	}
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}
}
