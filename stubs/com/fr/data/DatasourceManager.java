// Stand-in for the outside report engine's class com.fr.data.DatasourceManager.
package com.fr.data;

import com.fr.data.impl.Database;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The named databases, table data and maps the reports can use. */
public class DatasourceManager {
    private final List databases = new ArrayList();
    private final Map tableData = new LinkedHashMap();
    private final Map maps = new LinkedHashMap();

    public void addDatabase(Database database) {
        databases.add(database);
    }

    public int getDatabaseCount() {
        return databases.size();
    }

    public Database getDatabase(int index) {
        return (Database) databases.get(index);
    }

    public Database getDatabase(String name) {
        for (int i = 0; i < databases.size(); i++) {
            Database d = (Database) databases.get(i);
            if (name != null && name.equals(d.getName())) {
                return d;
            }
        }
        return null;
    }

    public void clearAllDatabase() {
        databases.clear();
    }

    public void putTableData(String name, TableData data) {
        tableData.put(name, data);
    }

    public TableData getTableData(String name) {
        return (TableData) tableData.get(name);
    }

    /** The names of the table data of the given class. */
    public String[] getTableDataNames(Class type) {
        List names = new ArrayList();
        for (Iterator it = tableData.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (type == null || type.isInstance(e.getValue())) {
                names.add(e.getKey());
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /** The names of the database table data that read from the given database. */
    public String[] getDBTableDataNames(Database database) {
        List names = new ArrayList();
        for (Iterator it = tableData.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() instanceof com.fr.data.impl.DBTableData
                    && ((com.fr.data.impl.DBTableData) e.getValue()).getDatabase() == database) {
                names.add(e.getKey());
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    public void clearAllTableData() {
        tableData.clear();
    }

    public void putMap(String name, Map map) {
        maps.put(name, map);
    }

    public Map getMap(String name) {
        return (Map) maps.get(name);
    }

    public Iterator getMapNameIterator() {
        return new ArrayList(maps.keySet()).iterator();
    }

    public void clearAllMap() {
        maps.clear();
    }
}
