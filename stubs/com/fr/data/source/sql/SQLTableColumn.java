// Stand-in for the outside report engine's class com.fr.data.source.sql.SQLTableColumn.
package com.fr.data.source.sql;

public class SQLTableColumn {
    public SQLTableColumn() {}
    public SQLTableColumn(SQLTable a0, String a1) {}
    public String getColumnName() { return null; }
    public SQLTable getSQLTable() { return null; }
}
