// Stand-in for the outside report engine's class com.fr.data.core.DataUtils.
package com.fr.data.core;

import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DataUtils {
    public static String createSelectSQLFromTableName(String table) { return "SELECT * FROM " + table; }
    public static SQLColumn[] readSQLColumns(Database database, String table, String tableDisplayName, String alias) throws Exception { List list = new ArrayList(); Connection c = database.createConnection(); try { ResultSet rs = c.getMetaData().getColumns(null, null, table, "%"); while (rs.next()) { String name = rs.getString("COLUMN_NAME"); list.add(new SQLColumn(name, name, Object.class, table, tableDisplayName, alias)); } rs.close(); } finally { c.close(); } return (SQLColumn[]) list.toArray(new SQLColumn[list.size()]); }
    public static SQLTable[] readSQLTableArray(Connection connection) throws SQLException { List list = new ArrayList(); ResultSet rs = connection.getMetaData().getTables(null, null, "%", new String[] {"TABLE", "VIEW"}); while (rs.next()) list.add(new SQLTable(rs.getString("TABLE_NAME"))); rs.close(); return (SQLTable[]) list.toArray(new SQLTable[list.size()]); }
}
