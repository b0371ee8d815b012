/*
 * Serializable holder of six strings: SQL text, an id, a name, a display code, a level and a check
 * value. Each field starts as "", so a getter returns null only after null is passed to its
 * setter. Level and check are kept as text and never parsed.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass;

import java.io.Serializable;

public class MyParam implements Serializable {
    private String tSql = "";

    private String tId = "";

    private String tName = "";

    private String tDispcod = "";

    private String tLevel = "";

    private String isCheck = "";

    public MyParam() {
    }

    public String getSql() {
        return this.tSql;
    }

    /**
     * Stores the SQL text as given; nothing here runs or checks it.
     */
    public void setSql(String sql) {
        this.tSql = sql;
    }

    public String getId() {
        return this.tId;
    }

    public void setId(String id) {
        this.tId = id;
    }

    public String getName() {
        return this.tName;
    }

    public void setName(String name) {
        this.tName = name;
    }

    public String getDispcod() {
        return this.tDispcod;
    }

    public void setDispcod(String dispcod) {
        this.tDispcod = dispcod;
    }

    public String getLevel() {
        return this.tLevel;
    }

    public void setLevel(String level) {
        this.tLevel = level;
    }

    public String getIsCheck() {
        return this.isCheck;
    }

    public void setIsCheck(String check) {
        this.isCheck = check;
    }

}
