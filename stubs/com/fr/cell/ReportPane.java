// Stand-in for the outside report engine's class com.fr.cell.ReportPane.
package com.fr.cell;

import com.fr.cell.clipboard.ElementsTransferable;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import java.awt.BorderLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.event.EventListenerList;
import javax.swing.undo.UndoManager;

/**
 * The editing component of a report: the grid with its column and row headers and scroll bars, the
 * report shown, the selected cells, and the edit operations on the selection. This stand-in paints
 * no cells.
 */
public class ReportPane extends JComponent {
    protected Grid grid;
    protected GridColumn gridColumn = new GridColumn();
    protected GridRow gridRow = new GridRow();
    private final JComponent gridCorner = new JPanel();
    private final JScrollBar verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
    private final JScrollBar horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
    private final EventListenerList dataListeners = new EventListenerList();
    private final UndoManager undoManager = new UndoManager();
    private Report report;
    private CellSelection cellSelection = new CellSelection(0, 0, 1, 1);
    private FloatElement selectedFloatElement;
    private int frozenColumn;
    private int frozenRow;
    private boolean editable = true;
    private boolean columnEndless = true;
    private boolean rowEndless = true;
    private boolean columnHeaderVisible = true;
    private boolean rowHeaderVisible = true;
    private boolean supportUndo = true;
    private boolean undoCacheable = true;
    private int scale = 1;

    public ReportPane() {
        this(new Grid());
    }

    public ReportPane(Grid grid) {
        this.grid = grid;
        setLayout(new BorderLayout());
        grid.setReportPane(this);
        gridColumn.setReportPane(this);
        gridRow.setReportPane(this);
        JPanel top = new JPanel(new BorderLayout());
        top.add(gridCorner, BorderLayout.WEST);
        top.add(gridColumn, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        add(gridRow, BorderLayout.WEST);
        add(grid, BorderLayout.CENTER);
        add(verticalScrollBar, BorderLayout.EAST);
        add(horizontalScrollBar, BorderLayout.SOUTH);
        setReport(new WorkSheet());
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
        repaint();
    }

    public Grid getGrid() {
        return grid;
    }

    public GridColumn getGridColumn() {
        return gridColumn;
    }

    public GridRow getGridRow() {
        return gridRow;
    }

    public JComponent getGridCorner() {
        return gridCorner;
    }

    public JScrollBar getVerticalScrollBar() {
        return verticalScrollBar;
    }

    public JScrollBar getHorizontalScrollBar() {
        return horizontalScrollBar;
    }

    public void setVerticalScrollBarVisible(boolean visible) {
        verticalScrollBar.setVisible(visible);
    }

    public void setHorizontalScrollBarVisible(boolean visible) {
        horizontalScrollBar.setVisible(visible);
    }

    public boolean isColumnHeaderVisible() {
        return columnHeaderVisible;
    }

    public void setColumnHeaderVisible(boolean visible) {
        columnHeaderVisible = visible;
        gridColumn.setVisible(visible);
    }

    public boolean isRowHeaderVisible() {
        return rowHeaderVisible;
    }

    public void setRowHeaderVisible(boolean visible) {
        rowHeaderVisible = visible;
        gridRow.setVisible(visible);
    }

    public CellSelection getCellSelection() {
        return cellSelection;
    }

    public void setCellSelection(CellSelection cellSelection) {
        this.cellSelection = cellSelection;
        repaint();
    }

    public FloatElement getSelectedFloatElement() {
        return selectedFloatElement;
    }

    public void setSelectedFloatElement(FloatElement selectedFloatElement) {
        this.selectedFloatElement = selectedFloatElement;
    }

    public int getFrozenColumn() {
        return frozenColumn;
    }

    public void setFrozenColumn(int frozenColumn) {
        this.frozenColumn = frozenColumn;
    }

    public int getFrozenRow() {
        return frozenRow;
    }

    public void setFrozenRow(int frozenRow) {
        this.frozenRow = frozenRow;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isColumnEndless() {
        return columnEndless;
    }

    public void setColumnEndless(boolean columnEndless) {
        this.columnEndless = columnEndless;
    }

    public boolean isRowEndless() {
        return rowEndless;
    }

    public void setRowEndless(boolean rowEndless) {
        this.rowEndless = rowEndless;
    }

    public boolean isSupportUndo() {
        return supportUndo;
    }

    public void setSupportUndo(boolean supportUndo) {
        this.supportUndo = supportUndo;
    }

    public boolean isUndoCacheable() {
        return undoCacheable;
    }

    public void setUndoCacheable(boolean undoCacheable) {
        this.undoCacheable = undoCacheable;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    /** Marks a point the user can undo to; this stand-in keeps no report snapshots. */
    public void undoRecord() {
    }

    public int getScale() {
        return scale;
    }

    public int getReportOffsetX() {
        return grid.getHorizontalValue();
    }

    public int getReportOffsetY() {
        return grid.getVerticalValue();
    }

    public int getLastColumn() {
        return report == null ? -1 : report.getLastColumn();
    }

    public int getLastRow() {
        return report == null ? -1 : report.getLastRow();
    }

    public void addReportDataChangeListener(ReportDataChangeListener l) {
        dataListeners.add(ReportDataChangeListener.class, l);
    }

    public void removeReportDataChangeListener(ReportDataChangeListener l) {
        dataListeners.remove(ReportDataChangeListener.class, l);
    }

    public void fireReportDataChanged() {
        ReportDataChangeEvent e = new ReportDataChangeEvent(this);
        for (ReportDataChangeListener l : dataListeners.getListeners(ReportDataChangeListener.class)) {
            l.reportDataChanged(e);
        }
        repaint();
    }

    private List selectedCells() {
        List list = new ArrayList();
        CellSelection s = cellSelection;
        if (report != null && s != null) {
            for (Iterator it = report.intersect(s.getColumn(), s.getRow(), s.getColumnSpan(), s.getRowSpan()); it.hasNext();) {
                list.add(it.next());
            }
        }
        return list;
    }

    /** Clears what the type says in the selected cells: 1 everything, 2 the formats, 3 the contents. */
    protected boolean innerClear(int type) {
        List cells = selectedCells();
        for (int i = 0; i < cells.size(); i++) {
            CellElement c = (CellElement) cells.get(i);
            if (type == 1) {
                report.removeCellElement(c);
            } else if (type == 2) {
                c.setStyle(com.fr.base.Style.DEFAULT_STYLE);
            } else {
                c.setValue(null);
            }
        }
        return !cells.isEmpty();
    }

    public boolean clearAll() {
        return innerClear(1);
    }

    public boolean clearFormats() {
        return innerClear(2);
    }

    public boolean clearContents() {
        return innerClear(3);
    }

    public void copy() {
        ElementsTransferable t = new ElementsTransferable();
        List cells = selectedCells();
        for (int i = 0; i < cells.size(); i++) {
            CellElement c = (CellElement) cells.get(i);
            t.addObject(c.deriveCellElement(c.getColumn(), c.getRow()));
        }
        Clipboard cb = getToolkit().getSystemClipboard();
        cb.setContents(t, t);
    }

    public boolean cut() {
        copy();
        return clearAll();
    }

    /** Pastes cells this pane copied, with the top-left one at the selection. */
    public boolean paste() {
        try {
            Transferable t = getToolkit().getSystemClipboard().getContents(this);
            if (!(t instanceof ElementsTransferable)) {
                return false;
            }
            return mergeCellElementList(report, new ArrayList(((ElementsTransferable) t).getObjects()));
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Puts the cells into the report, moved so that the first lands at the selection. */
    public boolean mergeCellElementList(Report target, List cells) {
        if (cells.isEmpty()) {
            return false;
        }
        CellElement first = (CellElement) cells.get(0);
        int dc = cellSelection.getColumn() - first.getColumn();
        int dr = cellSelection.getRow() - first.getRow();
        for (int i = 0; i < cells.size(); i++) {
            CellElement c = (CellElement) cells.get(i);
            target.addCellElement(c.deriveCellElement(c.getColumn() + dc, c.getRow() + dr));
        }
        return true;
    }

    public boolean mergeCell() {
        CellSelection s = cellSelection;
        if (report == null || (s.getColumnSpan() <= 1 && s.getRowSpan() <= 1)) {
            return false;
        }
        report.merge(s.getColumn(), s.getRow(), s.getColumnSpan(), s.getRowSpan());
        return true;
    }

    public boolean unMergeCell() {
        CellElement c = report == null ? null : report.getCellElement(cellSelection.getColumn(), cellSelection.getRow());
        if (c == null || (c.getColumnSpan() <= 1 && c.getRowSpan() <= 1)) {
            return false;
        }
        c.setColumnSpan(1);
        c.setRowSpan(1);
        return true;
    }

    /** The menu of a row header; this stand-in has none. */
    public JPopupMenu createRowPopupMenu(MouseEvent e, int row) {
        return null;
    }
}
