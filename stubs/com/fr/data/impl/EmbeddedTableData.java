// Stand-in for the outside report engine's class com.fr.data.impl.EmbeddedTableData.
package com.fr.data.impl;

import com.fr.data.AbstractTableData;
import java.util.List;

public class EmbeddedTableData extends AbstractTableData {
    public void addColumn(String a0, Class a1) {}
    public void addRow(List a0) {}
    public int getColumnCount() { return 0; }
    public String getColumnName(int a0) { return null; }
    public int getRowCount() { return 0; }
    public Object getValueAt(int a0, int a1) { return null; }
    public void release() throws Exception {}
}
