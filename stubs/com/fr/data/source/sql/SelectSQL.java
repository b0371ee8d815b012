// Stand-in for the outside report engine's class com.fr.data.source.sql.SelectSQL.
package com.fr.data.source.sql;

public class SelectSQL {
    public void addOrderByColumn(SQLOrderByColumn a0) {}
    public void addSQLTable(SQLTable a0) {}
    public void addSelectColumn(SQLColumn a0) {}
    public void addWhereCondition(SQLWhereCondition a0) {}
    public void clearOrderByColumns() {}
    public void clearSQLTables() {}
    public void clearSelectColumns() {}
    public void clearWhereConditions() {}
    public String createSQLString() { return null; }
    public Object getOrderByColumn(int a0) { return null; }
    public int getOrderByColumnCount() { return 0; }
    public SQLTable getSQLTable(int a0) { return null; }
    public int getSQLTableCount() { return 0; }
    public Object getSelectColumn(int a0) { return null; }
    public int getSelectColumnCount() { return 0; }
}
