/*
 * Holds the settings of one report export: a title, a page total, a temporary table name, and the
 * report's id and name. Each value has its own getter and setter, with no checks or links between
 * them.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.excel;

public class ExcelParameter {
    /**
     * Starts as "", so getTitleName returns null only after null is set.
     */
    private String titleName = "";

    /**
     * Starts at 0; setTotalPages accepts any int, including negatives.
     */
    private int totalPages = 0;

    private String tempTableName = "";

    /**
     * reportId and reportName have no default and read as null until set.
     */
    private String reportId;

    private String reportName;

    /**
     * titleName的getter()
     * 
     * @return
     */
    public String getTitleName() {
        return titleName;
    }

    /**
     * titleName的setter()
     * 
     * @param titleName
     */
    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /**
     * totalPages的getter()
     * 
     * @return
     */
    public int getTotalPages() {
        return totalPages;
    }

    /**
     * totalPages的setter()
     * 
     * @param totalPages
     */
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * tempTableName的getter()
     * 
     * @return
     */
    public String getTempTableName() {
        return tempTableName;
    }

    /**
     * tempTableName的setter()
     * 
     * @param tempTableName
     */
    public void setTempTableName(String tempTableName) {
        this.tempTableName = tempTableName;
    }

    /**
     * reportId的getter()
     * 
     * @return
     */
    public String getReportId() {
        return reportId;
    }

    /**
     * reportId的setter()
     * 
     * @param reportId
     */
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    /**
     * reportName的getter()
     * 
     * @return
     */
    public String getReportName() {
        return reportName;
    }

    /**
     * reportName的setter()
     * 
     * @param reportName
     */
    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
}
