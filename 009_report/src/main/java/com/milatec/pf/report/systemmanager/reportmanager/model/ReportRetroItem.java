/*
 * Holds one retro link of a report as a serializable bean: its own ID, code and name, the owning
 * report, the retro report it points to, a parent column, XML text, an index, a remark and an
 * enable flag. setIsEnable keeps isEnableName in step with isEnable. The full constructor
 * generates a new retroID and takes no value for reportCode or retroReportName, so both stay null
 * until their setters are called.
 */
package com.milatec.pf.report.systemmanager.reportmanager.model;

import com.milatec.pf.report.systemmanager.glquery.util.UUIDRandom;

import java.io.Serializable;

public class ReportRetroItem implements Serializable {

    public String getRetroReportID() {
        return retroReportID;
    }

    public void setRetroReportID(String retroReportID) {
        this.retroReportID = retroReportID;
    }

    public String retroReportID;


    public String getRetroID() {
        return retroID;
    }

    public void setRetroID(String retroID) {
        this.retroID = retroID;
    }

    public String retroID;

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public String reportID;

    /**
     * Despite the parameter name, the value goes into reportCode; reportID is left unchanged.
     */
    public void setReportCode(String reportID) {
        this.reportCode = reportID;
    }

    public String getReportCode() {
        return reportCode;
    }

    public String reportCode;

    public String getRetroCode() {
        return retroCode;
    }

    public void setRetroCode(String retroCode) {
        this.retroCode = retroCode;
    }

    public String retroCode;

    public String getRetroName() {
        return retroName;
    }

    public void setRetroName(String retroName) {
        this.retroName = retroName;
    }

    public String retroName;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String remark;

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int iEnable) {
        isEnable = iEnable;
        // Keeps isEnableName in step with isEnable; assigning the public field directly skips
        // this.
        setIsEnableName(iEnable);
    }

    public int isEnable;

    public void setIsEnableName(int iEnable) {
        // Only 0 gives "否"; any other value, for example 1, gives "是".
        if (iEnable == 0)
            isEnableName = "否";
        else
            isEnableName = "是";
    }

    public String getIsEnableName() {
        return isEnableName;
    }

    public String isEnableName;

    public String getRetroCol() {
        return retroCol;
    }

    public void setRetroCol(String retroCol) {
        this.retroCol = retroCol;
    }

    //父列
    public String retroCol;

    public String getRetroReportName() {
        return retroReportName;
    }

    public void setRetroReportName(String retroReportName) {
        this.retroReportName = retroReportName;
    }

    public String retroReportName;
    public String retroXml;

    public String getRetroXml() {
        return retroXml;
    }

    public void setRetroXml(String retroXml) {
        this.retroXml = retroXml;
    }

    /**
     * Leaves all Strings null and isEnable and RetroIndex at 0, with isEnableName null until
     * setIsEnable runs.
     */
    public ReportRetroItem() {

    }

    public void setRetroIndex(int index) {
        RetroIndex = index;
    }

    public int getRetroIndex() {
        return RetroIndex;
    }

    public int RetroIndex;

    public ReportRetroItem(String retroCode, String retroName, int isEnable,
                           String retroReportID, String reportID,
                           String remark, String retroCol, String retroXml, int retroIndex){
        // retroID is generated here on each construction rather than passed in.
        this.setRetroID(UUIDRandom.generate());
        this.setRetroCode(retroCode);
        this.setRetroName(retroName);
        // Going through the setter fills isEnableName as well.
        this.setIsEnable(isEnable);
        this.setRemark(remark);
        this.setReportID(reportID);
        this.setRetroCol(retroCol);
        this.setRetroReportID(retroReportID);
        this.setRetroXml(retroXml);
        this.setRetroIndex(retroIndex);

    }
}
