// Stand-in for the outside report engine's class com.fr.data.source.sql.SelectSQL.
package com.fr.data.source.sql;

import java.util.ArrayList;
import java.util.List;

public class SelectSQL {
    private List orderByColumnList = new ArrayList();
    private List sQLTableList = new ArrayList();
    private List selectColumnList = new ArrayList();
    private List whereConditionList = new ArrayList();

    public void addOrderByColumn(SQLOrderByColumn a0) { orderByColumnList.add(a0); }
    public void addSQLTable(SQLTable a0) { sQLTableList.add(a0); }
    public void addSelectColumn(SQLColumn a0) { selectColumnList.add(a0); }
    public void addWhereCondition(SQLWhereCondition c) { whereConditionList.add(c); }
    public void clearOrderByColumns() { orderByColumnList.clear(); }
    public void clearSQLTables() { sQLTableList.clear(); }
    public void clearSelectColumns() { selectColumnList.clear(); }
    public void clearWhereConditions() { whereConditionList.clear(); }
    public String createSQLString() { StringBuffer sb = new StringBuffer("SELECT "); for (int i = 0; i < getSelectColumnCount(); i++) sb.append(i > 0 ? ", " : "").append(getSelectColumn(i).toString()); if (getSelectColumnCount() == 0) sb.append("*"); sb.append(" FROM "); for (int i = 0; i < getSQLTableCount(); i++) sb.append(i > 0 ? ", " : "").append(getSQLTable(i).toString()); for (int i = 0; i < whereConditionList.size(); i++) sb.append(i > 0 ? " AND " : " WHERE ").append(whereConditionList.get(i)); for (int i = 0; i < getOrderByColumnCount(); i++) sb.append(i > 0 ? ", " : " ORDER BY ").append(getOrderByColumn(i)); return sb.toString(); }
    public SQLOrderByColumn getOrderByColumn(int a0) { return (SQLOrderByColumn) orderByColumnList.get(a0); }
    public int getOrderByColumnCount() { return orderByColumnList.size(); }
    public SQLTable getSQLTable(int a0) { return (SQLTable) sQLTableList.get(a0); }
    public int getSQLTableCount() { return sQLTableList.size(); }
    public SQLColumn getSelectColumn(int a0) { return (SQLColumn) selectColumnList.get(a0); }
    public int getSelectColumnCount() { return selectColumnList.size(); }
    public SQLWhereCondition getWhereCondition(int i) { return (SQLWhereCondition) whereConditionList.get(i); }
    public int getWhereConditionCount() { return whereConditionList.size(); }
}
