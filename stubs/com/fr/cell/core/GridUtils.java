// Stand-in for the outside report engine's class com.fr.cell.core.GridUtils.
package com.fr.cell.core;

import com.fr.base.ColumnRow;
import com.fr.cell.ReportPane;
import com.fr.cell.clipboard.ElementsCopy;

public class GridUtils {
    public static final int DRAG_HEIGHT = 1;
    public static final int DRAG_SELECT_ROWS = 2;

    public static ElementsCopy caculateElementsCopyFromCellSelection(ReportPane a0) { return null; }
    public static void doSelectCell(ReportPane a0, int a1, int a2) {}
    public static ColumnRow getAdjustEventColumnRow(ReportPane a0, int a1, int a2) { return null; }
}
