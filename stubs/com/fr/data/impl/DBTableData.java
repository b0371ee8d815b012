// Stand-in for the outside report engine's class com.fr.data.impl.DBTableData.
package com.fr.data.impl;

import com.fr.data.AbstractTableData;

public class DBTableData extends AbstractTableData {
    private Database database;
    private String query;
    private int type;

    public DBTableData() {}
    public DBTableData(Database a0, int a1, Object a2) {}
    public void clearCache() {}
    public int getColumnCount() { return 0; }
    public String getColumnName(int a0) { return null; }
    public Database getDatabase() { return database; }
    public String getNewQuery() { return null; }
    public String getQuery() { return query; }
    public int getType() { return type; }
    public Object getValueAt(int a0, int a1) { return null; }
    public boolean hasRow(int a0) { return false; }
    public void release() throws Exception {}
    public void setDatabase(Database v) { database = v; }
    public void setQuery(String v) { query = v; }
    public void setType(int v) { type = v; }
}
