// Stand-in for the outside report engine's class com.fr.data.source.sql.SQLTableColumn.
package com.fr.data.source.sql;

public class SQLTableColumn {
    private String columnName;
    private SQLTable sqlTable;

    public SQLTableColumn() {}
    public SQLTableColumn(SQLTable sqlTable, String columnName) { this.sqlTable = sqlTable; this.columnName = columnName; }
    public String getColumnName() { return columnName; }
    public SQLTable getSQLTable() { return sqlTable; }
}
