/*
 * Serializable record of one report definition, mostly plain public fields with getters and
 * setters. Several int flags have a paired display-name field that their setter fills:
 * setIsEnable, setIsMixCol and setIsTmpTable map 0 to "否" and any other value to "是", and
 * setDbType maps a fixed set of codes to labels. The setters keep each label in step with its
 * code, but the fields are public, so writing a code field directly leaves its label stale. The
 * full constructor gives each new object a fresh generated ReportID, and setRetroId stores "0" as
 * an empty string.
 */
package com.milatec.pf.report.systemmanager.reportmanager.model;

import com.milatec.pf.report.systemmanager.glquery.util.UUIDRandom;

import java.io.Serializable;

public class ReportItem implements Serializable {
    public String ReportID; // 报表ID

    public String reportCode; // 报表编号

    public String reportName; // 报表名称

    public int dbType; // 库类型

    /**
     * Label filled by setDbTypeName from dbType; it is only correct when dbType is set through
     * setDbType.
     */
    public String dbTypeName;

    public String ownerName;
    
    public String startDate;

    public String enableDate;
    
    public String endDate;
    
    public String sqlBefore;
    
    public String sqlMiddle;
    
    public String sqlAfter;
    
    public String reportSource; // 报表来源表

    public String retroId; // 追溯对象ID

    public int isMixCol; // 支持混合

    /**
     * Derived from isMixCol by setIsMixName, not set on its own.
     */
    public String isMixColName; // 支持混合

    public int isTmpTable; // 是否临时表
    
    public int isValueOnlyDisplay;//取数时只显示有值数据

    public int isCheckBill; // 是否启用单据

    public int isGrapha; // 是否显示图形

    public String billHint;
    
    public int pageSize;//取数时分页大小
    
    /**
     * Holds the "否"/"是" label for isTmpTable, not a table name; setIsTmpTableName fills it.
     */
    public String isTmpTableName; // 是否临时表

    public int defaultFixCol; // 固定列的默认数


    public int getIsCheckBill() {
        return isCheckBill;
    }

    public void setIsCheckBill(int isCheckBill) {
        this.isCheckBill = isCheckBill;
    }

    public String getBillHint() {
        return billHint;
    }

    public void setBillHint(String billHint) {
        this.billHint = billHint;
    }

    /**
     * The getter and setter here use the field declared just below; where the field is declared in
     * the class has no effect in Java.
     */
    public int getisDispAdvance() {
        return isDispAdvance;
    }

    public void setisDispAdvance(int isDispAdvance) {
        this.isDispAdvance = isDispAdvance;
    }

    public int isDispAdvance; // 是否显示高级设置
    
    public String getSqlBefore() {
        return sqlBefore;
    }

    public void setSqlBefore(String sqlBefore) {
        this.sqlBefore = sqlBefore;
    }

    public String getSqlMiddle() {
        return sqlMiddle;
    }

    public void setSqlMiddle(String sqlMiddle) {
        this.sqlMiddle = sqlMiddle;
    }

    public String getSqlAfter() {
        return sqlAfter;
    }

    public void setSqlAfter(String sqlAfter) {
        this.sqlAfter = sqlAfter;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEnableDate() {
        return enableDate;
    }

    public void setEnableDate(String enableDate) {
        this.enableDate = enableDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    
    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    
    public int getIsValueOnlyDisplay() {
        return isValueOnlyDisplay;
    }    
    
    public void setIsValueOnlyDisplay(int inValueOnlyDisplay) {
        this.isValueOnlyDisplay = inValueOnlyDisplay;
    }
    
    public int getPageSize() {
        return pageSize;
    }    
    
    public void setPageSize(int inPageSize) {
        this.pageSize = inPageSize;
    }

    public String remark; // 备注

    public int isEnable; // 是否启用

    public String isEnableName; // 是否启用

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int iEnable) {
        // The code is stored first and the label is then derived from it, so the two always change
        // together through this setter.
        isEnable = iEnable;
        setIsEnableName(iEnable);
    }

    /**
     * Any nonzero value counts as enabled, for example 2 gives "是", and only 0 gives "否"; it can
     * also be called alone to refresh the label.
     */
    public void setIsEnableName(int iEnable) {
        if (iEnable == 0) {
            isEnableName = "否";
        } else {
            isEnableName = "是";
        }
    }

    public String getIsEnableName() {
        return isEnableName;
    }

    public String getReportCode() {
        return reportCode;
    }

    public String getReportID() {
        return ReportID;
    }

    public void setReportID(String reportID) {
        ReportID = reportID;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public int getIsGrapha() {
        return isGrapha;
    }

    public void setIsGrapha(int isGrapha) {
        this.isGrapha = isGrapha;
    }

    /**
     * The no-argument constructor leaves every field at its default: null strings, zero ints and
     * no ReportID.
     */
    public ReportItem() {
    }

    /**
     * Builds a complete definition by sending each argument through its setter, so every derived
     * label and the retroId normalisation are applied just as with later updates.
     */
    public ReportItem(String reportCode, // 报表编号

                      String reportName, // 报表名称

                      int dbType, // 库类型

                      String reportSource, // 报表来源表

                      String retroId, // 追溯对象ID

                      int isMixCol, // 支持混合

                      int isTmpTable, // 是否临时表

                      int defaultFixCol, // 固定列的默认数

                      int isEnable, // 是否启用

                      String remark, // 备注

                      String inSqlBefore, 
                      
                      String inSqlAfter,
                      
                      String inSqlMiddle,
                      
                      String inStartDate, 
                      
                      String inEnableDate,
                      
                      String inEndDate,
                      
                      String inOwnerName,
                      
                      int inPageSize,
                      
                      int inValueOnlyDisplay,
                      
                      int isDispAdvance, 
                      
                      int isGrapha, 
                      
                      int isCheckBill, // 是否启用单据

                      String billHint
    ) {
        // A new ID is generated on every construction, so two items built from the same arguments
        // still have different ReportIDs.
        setReportID(UUIDRandom.generate());
        setReportCode(reportCode);
        setReportName(reportName);
        // setDbType also fills dbTypeName, so the label is ready as soon as the constructor
        // returns.
        setDbType(dbType);
        setReportSource(reportSource);
        // Goes through setRetroId, so passing "0" leaves retroId as "" rather than "0".
        setRetroId(retroId);
        setIsMixCol(isMixCol);
        setIsTmpTable(isTmpTable);
        setDefaultFixCol(defaultFixCol);
        // Also sets isEnableName, for example isEnable 0 gives "否".
        setIsEnable(isEnable);
        setRemark(remark);
        // The SQL setters run in the order after, before, middle; each writes its own field, so
        // the order does not matter.
        setSqlAfter(inSqlAfter);
        setSqlBefore(inSqlBefore);
        setSqlMiddle(inSqlMiddle);
        setStartDate(inStartDate);
        setEnableDate(inEnableDate);
        setEndDate(inEndDate);
        setOwnerName(inOwnerName);
        setPageSize(inPageSize);
        setIsValueOnlyDisplay(inValueOnlyDisplay);
        setisDispAdvance(isDispAdvance);
        setIsGrapha(isGrapha);
        setIsCheckBill(isCheckBill);
        setBillHint(billHint);
    }

    /**
     * @return Returns the reportName.
     */
    public String getReportName() {
        return reportName;
    }

    /**
     * @param reportName The reportName to set.
     */
    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * @return Returns the dbType.
     */
    public int getDbType() {
        return dbType;
    }

    /**
     * @param dbType The dbType to set.
     */
    public void setDbType(int dbType) {
        this.dbType = dbType;
        // The label is refreshed on every dbType change; see setDbTypeName for codes that have no
        // label.
        setDbTypeName(dbType);
    }

    /**
     * @return the dbTypeName
     */
    public String getDbTypeName() {
        return dbTypeName;
    }

    /**
     * @param dbType the value the dbTypeName is derived from
     */
    public void setDbTypeName(int dbType) {

        // Only the codes 1, 2, 11, 12, 21 and 31 have a label; any other code, such as 3, leaves
        // dbTypeName unchanged, so it stays null on a new object or keeps the previous code's
        // label.
        switch (dbType) {
            case 1:
                dbTypeName = "系统库";
                break;

            case 2:
                dbTypeName = "汇总库";
                break;

            case 11:
                dbTypeName = "T版支付库";
                break;

            case 12:
                dbTypeName = "C版支付库";
                break;

            case 21:
                dbTypeName = "总帐库";
                break;

            case 31:
                dbTypeName = "单位账库";
                break;

        }

    }

    /**
     * @return Returns the reportSource.
     */
    public String getReportSource() {
        return reportSource;
    }

    /**
     * @param source The reportSource to set.
     */
    public void setReportSource(String source) {
        this.reportSource = source;
    }

    /**
     * @return Returns the retroId.
     */
    public String getRetroId() {
        return retroId;
    }

    /**
     * @param retroId The retroId to set.
     */
    public void setRetroId(String retroId) {
        // "0" is turned into an empty string, so getRetroId returns "" for it; null and every
        // other value are stored as given.
        if ("0".equals(retroId)) {
            this.retroId = "";
        } else {
            this.retroId = retroId;
        }
    }

    /**
     * @return Returns the isMixCol.
     */
    public int getIsMixCol() {
        return isMixCol;
    }

    /**
     * @param isMixCol The isMixCol to set.
     */
    public void setIsMixCol(int isMixCol) {
        this.isMixCol = isMixCol;
        // Keeps isMixColName in step with the new code.
        setIsMixName(isMixCol);
    }

    /**
     * Returns the isMixColName label; the accessor name leaves out "Col".
     */
    public String getIsMixName() {
        return isMixColName;
    }

    /**
     * @param isMixCol the value the isMixColName is derived from
     */
    public void setIsMixName(int isMixCol) {
        // Only 0 gives "否"; any other value, including negatives, gives "是".
        if (isMixCol == 0) {
            isMixColName = "否";
        } else {
            isMixColName = "是";
        }
    }

    /**
     * @return Returns the isTmpTable.
     */
    public int getIsTmpTable() {
        return isTmpTable;
    }

    /**
     * @param isTmpTable The isTmpTable to set.
     */
    public void setIsTmpTable(int isTmpTable) {
        this.isTmpTable = isTmpTable;
        // Keeps isTmpTableName in step with the new code.
        setIsTmpTableName(isTmpTable);
    }

    /**
     * @return Returns the isTmpTableName.
     */
    public String getIsTmpTableName() {
        return isTmpTableName;
    }

    /**
     * @param tmp the value the isTmpTableName is derived from
     */
    public void setIsTmpTableName(int tmp) {
        // Same 0 to "否", otherwise "是" rule as the other flag labels; for example tmp 1 gives "是".
        if (tmp == 0) {
            isTmpTableName = "否";
        } else {
            isTmpTableName = "是";
        }
    }

    /**
     * @return Returns the defaultFixCol.
     */
    public int getDefaultFixCol() {
        return defaultFixCol;
    }

    /**
     * @param defaultFixCol The defaultFixCol to set.
     */
    public void setDefaultFixCol(int defaultFixCol) {
        // Stored as given; there is no range check, so negative counts are kept.
        this.defaultFixCol = defaultFixCol;
    }
}
