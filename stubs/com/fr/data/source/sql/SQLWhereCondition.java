// Stand-in for the outside report engine's class com.fr.data.source.sql.SQLWhereCondition.
package com.fr.data.source.sql;

public class SQLWhereCondition {
    public SQLWhereCondition() {}
    public SQLWhereCondition(SQLColumn a0, String a1, int a2, boolean a3) {}
    public Object getLeftSQLColumn() { return null; }
    public int getOperator() { return 0; }
    public Object getRightValue() { return null; }
}
