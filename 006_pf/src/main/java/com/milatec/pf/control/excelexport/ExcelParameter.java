/*
 * Mutable bean holding the settings of one Excel export: title, total page count, temporary table
 * name, report id and report name. It has no behavior beyond getters and setters. Title and table
 * name start empty, totalPages starts at 0, and the report id and name start null.
 */
package com.milatec.pf.control.excelexport;

public class ExcelParameter {

	private String titleName = "";
    private int totalPages = 0;
    private String tempTableName = "";
    private String reportId;
    private String reportName;
    
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public String getTempTableName() {
		return tempTableName;
	}
	public void setTempTableName(String tempTableName) {
		this.tempTableName = tempTableName;
	}
	public String getReportId() {
        return reportId;
    }
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
    public String getReportName() {
        return reportName;
    }
    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
	
}
