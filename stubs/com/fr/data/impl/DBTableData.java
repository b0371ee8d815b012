// Stand-in for the outside report engine's class com.fr.data.impl.DBTableData.
package com.fr.data.impl;

import com.fr.data.AbstractTableData;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class DBTableData extends AbstractTableData {
    private List columnNames;
    private List rows;
    private Database database;
    private String query;
    private int type;

    public DBTableData() {}
    public DBTableData(Database database, int type, String query) { this.database = database; this.type = type; this.query = query; }
    public void clearCache() { rows = null; columnNames = null; }
    public int getColumnCount() { load(); return columnNames.size(); }
    public String getColumnName(int i) { load(); return (String) columnNames.get(i); }
    public Database getDatabase() { return database; }
    public String getNewQuery() { return query; }
    public String getQuery() { return query; }
    public int getRowCount() { load(); return rows.size(); }
    public int getType() { return type; }
    public Object getValueAt(int row, int column) { load(); return ((Object[]) rows.get(row))[column]; }
    public boolean hasRow(int row) { load(); return row >= 0 && row < rows.size(); }
    private void load() { if (rows != null) return; List names = new ArrayList(); List data = new ArrayList(); try { Connection c = database.createConnection(); try { ResultSet rs = c.createStatement().executeQuery(getNewQuery()); ResultSetMetaData md = rs.getMetaData(); for (int i = 1; i <= md.getColumnCount(); i++) names.add(md.getColumnLabel(i)); while (rs.next()) { Object[] row = new Object[names.size()]; for (int i = 0; i < row.length; i++) row[i] = rs.getObject(i + 1); data.add(row); } } finally { c.close(); } } catch (Exception e) { throw new IllegalStateException(e); } columnNames = names; rows = data; }
    public void release() throws Exception { clearCache(); }
    public void setDatabase(Database v) { database = v; }
    public void setQuery(String v) { query = v; }
    public void setType(int v) { type = v; }
}
