// Stand-in for the outside report engine's class com.fr.data.source.sql.SQLColumn.
package com.fr.data.source.sql;

public class SQLColumn {
    private Class columnClass;
    private String displayName;
    private String name;
    private String sqlTableAlias;
    private String sqlTableDisplayName;
    private String sqlTableName;

    public SQLColumn() {}
    public SQLColumn(String name) { this.name = name; }
    public SQLColumn(String name, String displayName, Class columnClass, String sqlTableName, String sqlTableDisplayName, String sqlTableAlias) { this.name = name; this.displayName = displayName; this.columnClass = columnClass; this.sqlTableName = sqlTableName; this.sqlTableDisplayName = sqlTableDisplayName; this.sqlTableAlias = sqlTableAlias; }
    public Class getColumnClass() { return columnClass; }
    public String getDisplayName() { return displayName; }
    public String getName() { return name; }
    public String getSQLTableAlias() { return sqlTableAlias; }
    public String getSQLTableDiaplayName() { return sqlTableDisplayName; }
    public String getSQLTableName() { return sqlTableName; }
    public int getType() { return 0; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public void setSQLTableName(String sqlTableName) { this.sqlTableName = sqlTableName; }
    public String toString() { String table = sqlTableAlias != null && sqlTableAlias.length() > 0 ? sqlTableAlias : sqlTableName; return table == null || table.length() == 0 ? name : table + "." + name; }
}
