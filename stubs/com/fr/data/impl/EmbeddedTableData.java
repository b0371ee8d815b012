// Stand-in for the outside report engine's class com.fr.data.impl.EmbeddedTableData.
package com.fr.data.impl;

import com.fr.data.AbstractTableData;
import java.util.ArrayList;
import java.util.List;

public class EmbeddedTableData extends AbstractTableData {
    private List columnNames = new ArrayList();
    private List columnTypes = new ArrayList();
    private List rows = new ArrayList();

    public void addColumn(String name, Class type) { columnNames.add(name); columnTypes.add(type); }
    public void addRow(List row) { rows.add(row); }
    public Class getColumnClass(int i) { return (Class) columnTypes.get(i); }
    public int getColumnCount() { return columnNames.size(); }
    public String getColumnName(int i) { return (String) columnNames.get(i); }
    public int getRowCount() { return rows.size(); }
    public Object getValueAt(int row, int column) { List r = (List) rows.get(row); return column < r.size() ? r.get(column) : null; }
    public boolean hasRow(int row) { return row >= 0 && row < rows.size(); }
    public void release() throws Exception {}
}
