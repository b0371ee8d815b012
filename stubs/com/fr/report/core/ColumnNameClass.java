// Stand-in for the outside report engine's class com.fr.report.core.ColumnNameClass.
package com.fr.report.core;

public class ColumnNameClass {
    public Class getColumnClass() { return null; }
    public String getColumnName() { return null; }
}
