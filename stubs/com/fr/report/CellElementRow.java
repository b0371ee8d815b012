// Stand-in for the outside report engine's class com.fr.report.CellElementRow.
package com.fr.report;

public class CellElementRow {
    public CellElement getCellElementByColumn(int a0) { return null; }
    public CellElement[] getCellElements() { return null; }
}
