// Stand-in for the outside report engine's class com.fr.cell.core.GridColumnMouseHandler.
package com.fr.cell.core;

import com.fr.cell.GridColumn;
import java.awt.event.MouseAdapter;

/** Mouse handling of a column header; subclasses react to the events they need. */
public class GridColumnMouseHandler extends MouseAdapter {
    private GridColumn gridColumn;

    public GridColumnMouseHandler() {
    }

    public GridColumnMouseHandler(GridColumn gridColumn) {
        this.gridColumn = gridColumn;
    }
}
