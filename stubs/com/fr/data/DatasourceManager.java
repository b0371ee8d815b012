// Stand-in for the outside report engine's class com.fr.data.DatasourceManager.
package com.fr.data;

import com.fr.data.impl.AbstractDatabase;
import com.fr.data.impl.Database;
import java.util.Iterator;
import java.util.Map;

public class DatasourceManager {
    public void addDatabase(AbstractDatabase a0) {}
    public void clearAllDatabase() {}
    public void clearAllMap() {}
    public void clearAllTableData() {}
    public String[] getDBTableDataNames(Database a0) { return null; }
    public Database getDatabase(Object a0) { return null; }
    public int getDatabaseCount() { return 0; }
    public Map getMap(String a0) { return null; }
    public Iterator getMapNameIterator() { return null; }
    public TableData getTableData(String a0) { return null; }
    public String[] getTableDataNames(Object a0) { return null; }
}
