// Stand-in for the outside report engine's class com.fr.cell.core.GridRowMouseHandler.
package com.fr.cell.core;

import com.fr.cell.GridRow;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.ToolTipManager;

/** Mouse handling of a row header: the drag state and helpers its subclasses use. */
public class GridRowMouseHandler extends MouseAdapter {
    /** Distance in pixels from a row boundary that still counts as on the line. */
    private static final int SEPARATOR_TOLERANCE = 2;

    protected GridRow gridRow;
    protected int dragType;
    protected boolean isDragPermited;
    protected boolean isMultiRowsSelectDragPermited;
    protected int dragRowIndex;
    protected int startMultiSelectIndex;
    protected int endMultiSelectIndex;

    public GridRowMouseHandler() {
    }

    public GridRowMouseHandler(GridRow gridRow) {
        this.gridRow = gridRow;
    }

    protected boolean isOnNormalSeparatorLine(int y, double lineY) {
        return Math.abs(y - lineY) <= SEPARATOR_TOLERANCE;
    }

    protected boolean isOnZeroSeparatorLine(int y, double lineY, double rowHeight) {
        return rowHeight == 0 && Math.abs(y - lineY) <= SEPARATOR_TOLERANCE;
    }

    protected String createToolTipString(double height, double top) {
        return height + " / " + top;
    }

    protected String createToolTipString(int rows) {
        return String.valueOf(rows);
    }

    protected void showToolTip(MouseEvent event, String text) {
        if (gridRow != null) {
            gridRow.setToolTipText(text);
            ToolTipManager.sharedInstance().mouseMoved(event);
        }
    }

    protected void doSelectLine(int row) {
        if (gridRow != null && gridRow.getReportPane() != null) {
            gridRow.getReportPane().setCellSelection(new com.fr.cell.CellSelection(0, row, 1, 1));
        }
    }
}
