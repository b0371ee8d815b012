// Stand-in for the outside report engine's class com.fr.data.source.sql.SQLOrderByColumn.
package com.fr.data.source.sql;

public class SQLOrderByColumn {
    private boolean ascend;

    public SQLOrderByColumn() {}
    public SQLOrderByColumn(String a0, String a1, Class a2, String a3, Object a4, String a5, boolean a6) {}
    public boolean isAscend() { return ascend; }
    public void setAscend(boolean v) { ascend = v; }
}
