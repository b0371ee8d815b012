/*
 * Holds the definition of one report query parameter as a serializable bean: the owning report,
 * its own ID, a column ID, a code, a name, a position index, a field, an option source, a
 * comparison type, default values and five 0/1-style flags. setParType and the five flag setters
 * each also write a paired display-name field, so a name matches its value only when the value
 * goes through its setter and not through the public field. The full constructor generates a fresh
 * parID and routes each argument through its setter, so every derived name is filled on
 * construction.
 */
package com.milatec.pf.report.systemmanager.reportmanager.model;

import com.milatec.pf.report.systemmanager.glquery.util.UUIDRandom;

import java.io.Serializable;

public class ReportParItem implements Serializable {

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public String reportID;

    public String getParID() {
        return parID;
    }

    public void setParID(String parID) {
        this.parID = parID;
    }

    public String parID;

    public String getColID() {
        return colID;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    /**
     * 查询的字段列
     */
    public String colID;

    public String getParCode() {
        return parCode;
    }

    public void setParCode(String parCode) {
        this.parCode = parCode;
    }

    public String parCode;

    public String getParName() {
        return parName;
    }

    public void setParName(String parName) {
        this.parName = parName;
    }

    public String parName;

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
        // Writing the public isEnable field directly skips this call and leaves isEnableName
        // holding its earlier value.
        setIsEnableName(iEnable);
    }

    public int isEnable;

    /**
     * Only 0 maps to "否"; any other value, for example 1, 2 or -1, maps to "是".
     */
    public void setIsEnableName(int iEnable) {
        if (iEnable == 0)
            isEnableName = "否";
        else
            isEnableName = "是";
    }

    public String getIsEnableName() {
        return isEnableName;
    }

    public String isEnableName;

    public String getParType() {
        return parType;
    }

    public void setParType(String parType) {
        this.parType = parType;
        // parType is stored before the name is derived, so a non-numeric code throws here after
        // the field has already changed.
        setParTypeName(parType);
    }

    public String parType;

    public String getParTypeName() {
        return parTypeName;
    }

    public void setParTypeName(String parType) {
        // The code must parse as a decimal integer: null or "abc" throws NumberFormatException.
        // For example, "12" gives "数字". A number with no case, such as "14", leaves parTypeName as
        // it was, which is null on a new object.
        switch (Integer.parseInt(parType)) {
            case 10:
                this.parTypeName = "文本框";
                break;
            case 11:
                this.parTypeName = "日期";
                break;
            case 12:
                this.parTypeName = "数字";
                break;
            case 13:
                this.parTypeName = "单选框";
                break;
            case 15:
                this.parTypeName = "月份";
                break;
            case 0:
                this.parTypeName = "单选要素";
                break;
            case 1:
                this.parTypeName = "多选要素";
                break;
            case 2:
                this.parTypeName = "枚举要素";
                break;
        }
    }

    /**
     * Set only by setParTypeName; never written from constructor arguments directly.
     */
    public String parTypeName;

    public int getIsVisual() {
        return isVisual;
    }

    public void setIsVisual(int iVisual) {
        isVisual = iVisual;
        // Passes the field just assigned, which is the same value as iVisual.
        setIsVisualName(isVisual);
    }

    public int isVisual;

    /**
     * Same 0 to "否", otherwise "是" rule as the other flag names.
     */
    public void setIsVisualName(int iVisual) {
        if (iVisual == 0)
            isVisualName = "否";
        else
            isVisualName = "是";
    }

    public String getIsVisualName() {
        return isVisualName;
    }

    public String isVisualName;

    public int getParIndex() {
        return parIndex;
    }

    public void setParIndex(int index) {
        parIndex = index;
    }

    public int parIndex;

    public String getparField() {
        return parField;
    }

    public void setParField(String field) {
        parField = field;
    }

    public String parField;

    public void setSelectSource(String sql) {
        selectSource = sql;
    }

    public String getSelectSource() {
        return selectSource;
    }

    public String selectSource;

    public void setCompareType(String compareType) {
        this.compareType = compareType;
    }

    public String getCompareType() {
        return compareType;
    }

    public String compareType;

    public void setDefaultValue(String defaultValue) {
        this.parDefaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return parDefaultValue;
    }

    public String parDefaultValue;

    public void setDefaultDispValue(String defaultValue) {
        this.parDefaultDispValue = defaultValue;
    }

    public String getDefaultDispValue() {
        return parDefaultDispValue;
    }

    public String parDefaultDispValue;

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
        // Assigning isDisplay directly instead of through this setter leaves isDisplayName out of
        // step.
        setIsDisplayName(isDisplay);
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplayName(int iDisplay) {
        if (iDisplay == 0)
            isDisplayName = "否";
        else
            isDisplayName = "是";
    }

    /**
     * Returns the name kept in step by setIsDisplay; the capital P is part of the method name
     * callers must use.
     */
    public String getIsDisPlayName() {
        return isDisplayName;
    }

    public int isDisplay;
    public String isDisplayName;

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int iIsMust) {
        isMust = iIsMust;
        // isMustName is refreshed on every call, so setting 0 after 1 turns "是" back into "否".
        setIsMustName(iIsMust);
    }

    public void setIsMustName(int iIsMust) {
        if (iIsMust == 0)
            isMustName = "否";
        else
            isMustName = "是";
    }

    public String getIsMustName() {
        return isMustName;
    }


    public String isMustName;
    public int isMust;

    public int getIsAdvance() {
        return isAdvance;
    }

    public void setIsAdvance(int iIsAdvance) {
        isAdvance = iIsAdvance;
        // Like the other flags, isAdvanceName follows only values passed through this setter.
        setIsAdvanceName(iIsAdvance);
    }

    public void setIsAdvanceName(int iIsAdvance) {
        if (iIsAdvance == 0)
            isAdvanceName = "否";
        else
            isAdvanceName = "是";
    }

    public String getIsAdvanceName() {
        return isAdvanceName;
    }

    public String isAdvanceName;
    public int isAdvance;

    /**
     * Leaves every String null and every int 0, and all name fields stay null rather than "否"
     * until their setters run.
     */
    public ReportParItem() {
    }

    public ReportParItem(String parCode, String parName, int parIndex, String parField, String selectSource,
                         String compareType, String parDefaultValue, String parDefaultDispValue,
                         String remark, int isEnable, String parType, int isVisual, int isDisplay,
                         int isMust, int isAdvance, String colid, String reportID) {
        // parID is not taken from the arguments; each construction gets a new value from
        // UUIDRandom.generate().
        this.setParID(UUIDRandom.generate());
        this.setParCode(parCode);
        this.setParName(parName);
        this.setParIndex(parIndex);
        this.setCompareType(compareType);
        this.setDefaultDispValue(parDefaultDispValue);
        this.setDefaultValue(parDefaultValue);
        this.setIsAdvance(isAdvance);
        // The flag setters run here so their display names are set together with the flags.
        this.setIsDisplay(isDisplay);
        this.setIsEnable(isEnable);
        this.setIsMust(isMust);
        this.setIsVisual(isVisual);
        this.setRemark(remark);
        this.setSelectSource(selectSource);
        // A non-numeric parType makes setParTypeName throw, so the constructor fails and no item
        // is returned.
        this.setParType(parType);
        this.setParField(parField);
        this.setColID(colid);
        this.setReportID(reportID);
    }

}
