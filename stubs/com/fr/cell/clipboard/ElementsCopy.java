// Stand-in for the outside report engine's class com.fr.cell.clipboard.ElementsCopy.
package com.fr.cell.clipboard;

import com.fr.report.CellElement;

public class ElementsCopy {
    public CellElement getCellElement(int a0) { return null; }
    public int getCellElementCount() { return 0; }
    public int sortElementList() { return 0; }
}
