package com.milatec.pf.report.systemmanager.reportengine.model;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Engine model carrying input XML, output XML, SQL, debug messages and temp-table names. String
 * fields start as "" and collections as empty Vectors, so getters return non-null until a setter
 * stores null.
 */
public class Engine_Model extends Model implements Serializable {

    private static final long serialVersionUID = -1836643956944205882L;

    private String inXML = "";

    private String outXML = "";

    private String strSql = "";

    /**
     * Holds debugging content and exception messages.
     */
    private Vector debugErrorMessage = new Vector();// 调试内容、异常处理信息

    private String tmpTableName = "";

    /**
     * Declared as a List but starts as a Vector. A setter may swap in any List.
     */
    private List listTmpTables = new Vector();

    /**
     * @param listTmpTables the listTmpTables to set
     */
    public void setListTmpTables(List listTmpTables) {
        // Stores the caller's list itself. Later changes by either side are shared.
        this.listTmpTables = listTmpTables;
    }

    /**
     * @return the listTmpTables
     */
    public List getListTmpTables() {
        return listTmpTables;
    }

    public void setTmpTableName(String tmpTableName) {
        this.tmpTableName = tmpTableName;
    }

    public String getTmpTableName() {
        return this.tmpTableName;
    }


    public void setdebugErrorMessage(Vector debugErrorMessage) {
        // Stores the given Vector itself, not a copy.
        this.debugErrorMessage = debugErrorMessage;
    }

    public Vector getdebugErrorMessage() {
        return this.debugErrorMessage;
    }

    /**
     * @param value the inXML to set
     */
    public void setInXML(String value) {
        inXML = value;
    }

    /**
     * @return the inXML
     */
    public String getInXML() {
        return inXML;
    }

    /**
     * @param value the outXML to set
     */
    public void setOutXML(String value) {
        outXML = value;
    }

    /**
     * @return the outXML
     */
    public String getOutXML() {
        return outXML;
    }

    /**
     * @param sql the sql to set
     */
    public void setSql(String sql) {
        strSql = sql;
    }

    /**
     * @return the sql
     */
    public String getSql() {
        return strSql;
    }

}
