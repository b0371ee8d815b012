// Stand-in for the outside report engine's class com.fr.cell.ReportPane.
package com.fr.cell;

import com.fr.cell.event.ReportDataChangeListener;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import java.awt.event.MouseEvent;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.undo.UndoManager;

public class ReportPane extends JComponent {
    protected Object gridColumn;
    private CellSelection cellSelection;
    private int frozenColumn;
    private int frozenRow;
    private Report report;
    private FloatElement selectedFloatElement;
    private boolean columnEndless;
    private boolean rowEndless;
    private boolean supportUndo;
    private boolean undoCacheable;

    public ReportPane() {}
    public ReportPane(Grid a0) {}
    public int addReportDataChangeListener(Object a0) { return 0; }
    public boolean clearAll() { return false; }
    public boolean clearContents() { return false; }
    public void clearFormats() {}
    public void copy() {}
    public JPopupMenu createRowPopupMenu(MouseEvent a0, int a1) { return null; }
    public boolean cut() { return false; }
    public void fireReportDataChanged() {}
    public CellSelection getCellSelection() { return cellSelection; }
    public int getFrozenColumn() { return frozenColumn; }
    public int getFrozenRow() { return frozenRow; }
    public Grid getGrid() { return null; }
    public GridColumn getGridColumn() { return null; }
    public Object getGridCorner() { return null; }
    public GridRow getGridRow() { return null; }
    public JScrollBar getHorizontalScrollBar() { return null; }
    public int getLastColumn() { return 0; }
    public int getLastRow() { return 0; }
    public Report getReport() { return report; }
    public int getReportOffsetX() { return 0; }
    public int getReportOffsetY() { return 0; }
    public int getScale() { return 0; }
    public FloatElement getSelectedFloatElement() { return selectedFloatElement; }
    public UndoManager getUndoManager() { return null; }
    public JScrollBar getVerticalScrollBar() { return null; }
    protected boolean innerClear(int a0) { return false; }
    public boolean isColumnEndless() { return columnEndless; }
    public boolean isColumnHeaderVisible() { return false; }
    public boolean isRowEndless() { return rowEndless; }
    public boolean isSupportUndo() { return supportUndo; }
    public boolean isUndoCacheable() { return undoCacheable; }
    public boolean mergeCell() { return false; }
    public void mergeCellElementList(Report a0, List a1) {}
    public boolean paste() { return false; }
    public void removeReportDataChangeListener(ReportDataChangeListener a0) {}
    public void setCellSelection(CellSelection v) { cellSelection = v; }
    public void setColumnEndless(boolean v) { columnEndless = v; }
    public void setEditable(boolean a0) {}
    public void setFrozenColumn(int v) { frozenColumn = v; }
    public void setFrozenRow(int v) { frozenRow = v; }
    public void setHorizontalScrollBarVisible(boolean a0) {}
    public void setReport(Report v) { report = v; }
    public void setRowEndless(boolean v) { rowEndless = v; }
    public void setSelectedFloatElement(FloatElement v) { selectedFloatElement = v; }
    public void setSupportUndo(boolean v) { supportUndo = v; }
    public void setUndoCacheable(boolean v) { undoCacheable = v; }
    public void setVerticalScrollBarVisible(boolean a0) {}
    public boolean unMergeCell() { return false; }
    public void undoRecord() {}
}
