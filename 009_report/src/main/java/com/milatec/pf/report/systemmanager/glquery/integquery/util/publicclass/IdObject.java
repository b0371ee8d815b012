/*
 * Mutable holder for a record's id, code and name plus query settings. The settings are a role
 * code; field, table and business table names; a current-date string; a consult field; a filter
 * string; two int flags; and a selection flag. Most settings start with fixed defaults, so a fresh
 * object can be used without calling setters, while id, code and name stay null until set.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass;

public class IdObject {

    String role_code = "";

    /**
     * FieldName, tableName, businessTable, curDate and consultfield carry preset values that the
     * matching setter replaces.
     */
    String FieldName = "EN_NAME";

    String tableName = "ENTERPRISE";

    String businessTable = "BUDGET";

    String curDate = "2004-03-01";

    /**
     * operateFlag starts at 1 and businessFlag at 0; their setters are named seOperateFlag and
     * seBusinessFlag.
     */
    int operateFlag = 1;

    int businessFlag = 0;

    String id;

    String code;

    String name;

    public void setRoleCode(String value) {
        role_code = value;
    }

    /**
     * Returns the value stored by setRoleCode; since the names differ in case, JavaBeans
     * introspection sees two separate properties.
     */
    public String getRolecode() {
        return role_code;
    }

    public void setFieldName(String value) {
        FieldName = value;
    }

    public String getfieldName() {
        return FieldName;
    }

    public void setTableName(String value) {
        tableName = value;
    }

    public String getTableName() {
        return tableName;
    }

    public void setBusinessTable(String value) {
        businessTable = value;
    }

    public String getBusinessTable() {
        return businessTable;
    }

    public void setCurDate(String value) {
        curDate = value;
    }

    public String getCurDate() {
        return curDate;
    }

    String consultfield = "ELEM_BUDGET_FLAG";

    public void setConsultfield(String value) {
        consultfield = value;
    }

    public String getConsultfield() {
        return consultfield;
    }

    String fielter = "";

    public void setFielter(String value) {
        fielter = value;
    }

    public String getFielter() {
        return fielter;
    }

    public void setId(String value) {
        id = value;
    }

    public String getId() {
        return id;
    }

    public void setCode(String value) {
        code = value;
    }

    public String getCode() {
        return code;
    }

    public void setName(String value) {
        name = value;
    }

    public String getName() {
        return name;
    }

    public void seOperateFlag(int value) {
        operateFlag = value;
    }

    public int getOperateFlag() {
        return operateFlag;
    }

    public void seBusinessFlag(int value) {
        businessFlag = value;
    }

    public int getBusinessFlag() {
        return businessFlag;
    }

    /**
     * Starts false and is written through seIsSelect.
     */
    boolean isSelect = false;

    public void seIsSelect(boolean value) {
        isSelect = value;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

}
