// Stand-in for the outside report engine's class com.fr.data.core.DataUtils.
package com.fr.data.core;

import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import java.sql.Connection;

public class DataUtils {
    public static Object createSelectSQLFromTableName(String a0) { return null; }
    public static SQLColumn[] readSQLColumns(Database a0, String a1, Object a2, String a3) { return null; }
    public static SQLTable[] readSQLTableArray(Connection a0) { return null; }
}
