// Stand-in for the outside report engine's class com.fr.data.TableData.
package com.fr.data;

import com.fr.base.XMLable;
import com.fr.report.parameter.Parameter;

public interface TableData extends XMLable {
    default Class getColumnClass(int a0) { return null; }
    default int getColumnCount() { return 0; }
    default String getColumnName(int a0) { return null; }
    default Parameter[] getParameters() { return null; }
    default int getRowCount() { return 0; }
    default Object getValueAt(int a0, int a1) { return null; }
    default boolean hasRow(int a0) { return false; }
    default void release() throws Exception {}
    default void setParameters(Parameter[] a0) {}
}
