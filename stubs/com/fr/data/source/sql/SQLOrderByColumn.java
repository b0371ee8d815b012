// Stand-in for the outside report engine's class com.fr.data.source.sql.SQLOrderByColumn.
package com.fr.data.source.sql;

public class SQLOrderByColumn {
    private boolean ascend;

    public boolean isAscend() { return ascend; }
    public void setAscend(boolean v) { ascend = v; }
}
