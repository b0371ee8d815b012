// Stand-in for the outside report engine's class com.fr.data.source.sql.SQLColumn.
package com.fr.data.source.sql;

public class SQLColumn {
    private String displayName;
    private Object sqlTableName;

    public SQLColumn() {}
    public SQLColumn(String a0) {}
    public SQLColumn(String a0, String a1, Class a2, String a3, Object a4, String a5) {}
    public String getDisplayName() { return displayName; }
    public String getName() { return null; }
    public Object getSQLTableAlias() { return null; }
    public Object getSQLTableDiaplayName() { return null; }
    public Object getSQLTableName() { return sqlTableName; }
    public int getType() { return 0; }
    public void setDisplayName(String v) { displayName = v; }
    public void setSQLTableName(String v) { sqlTableName = v; }
}
