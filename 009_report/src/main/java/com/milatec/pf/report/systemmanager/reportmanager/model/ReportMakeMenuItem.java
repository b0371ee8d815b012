/*
 * Serializable record of a menu entry to create for a report, with public fields plus getters and
 * setters. The single constructor fills every field except sameMenuCount, which stays 0 until
 * setCount is called. The roles Vector is kept as the same reference the caller passed in, so
 * later changes to that Vector show up here.
 */
package com.milatec.pf.report.systemmanager.reportmanager.model;

import java.io.Serializable;
import java.util.Vector;

public class ReportMakeMenuItem implements Serializable {
    public String menuParentCode; // 菜单父编号

    public String menuName; // 菜单名称

    public String appSystemCode; // 系统归属

    public String reportID; // 报表id

    public String remark; // 备注

    public Vector roles;

    public int year;
    
    /**
     * Starts at 0 because the constructor never sets it; only setCount changes it.
     */
    public int sameMenuCount; // 相同名称的菜单数目
    
    /**
     * getCount and setCount read and write sameMenuCount; their names do not match the field.
     */
    public int getCount() {
        return this.sameMenuCount;
    }
    
    public void setCount(int sameMenuCount) {
        this.sameMenuCount = sameMenuCount;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * @return the menuParentCode
     */
    public String getMenuParentCode() {
        return menuParentCode;
    }

    /**
     * @param menuParentCode the menuParentCode to set
     */
    public void setMenuParentCode(String menuParentCode) {
        this.menuParentCode = menuParentCode;
    }

    /**
     * @return the menuName
     */
    public String getMenuName() {
        return menuName;
    }

    /**
     * @param menuName the menuName to set
     */
    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public void setAppSystemCode(String appSystemCode) {
        this.appSystemCode = appSystemCode;
    }

    public String getAppSystemCode() {
        return appSystemCode;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored Vector itself, so callers that change it change this item's roles.
     */
    public Vector getroles() {
        return this.roles;
    }

    public void setroles(Vector roles) {
        this.roles = roles;
    }

    /**
     * There is no no-argument constructor, so every instance is built through here with all seven
     * values given.
     */
    public ReportMakeMenuItem(String menuParentCode, // 菜单父编号

            String menuName, // 菜单名称

            String appSystemCode, // 系统归属

            String remark, // 备注

            String reportID,
            Vector roles, int year

    ) {
        setMenuName(menuName);
        setAppSystemCode(appSystemCode);
        setMenuParentCode(menuParentCode);
        setRemark(remark);
        setReportID(reportID);
        // Keeps the caller's Vector itself and does not copy it; passing null leaves roles null.
        setroles(roles);
        setYear(year);
    }
}
