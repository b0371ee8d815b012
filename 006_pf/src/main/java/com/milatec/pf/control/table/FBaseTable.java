package com.milatec.pf.control.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table shown as two tables in one scroll pane: the left locked table (a row number column and
 * the first locked columns) and the right active table (the other columns). This table itself
 * only holds the data model, the column model of all columns and the selection model shared by
 * the two; it has no UI of its own. Both shown tables read the rows through a view that may be
 * sorted and may end with sum rows, so a view row differs from a model row.
 */
public class FBaseTable extends JTable {
    private static final long serialVersionUID = 1L;

    /**
     * Column model whose columns are all FBaseTableColumn.
     */
    public static class ColumnModel extends DefaultTableColumnModel {
        private static final long serialVersionUID = 1L;

        public FBaseTableColumn getColumn(int columnIndex) {
            return (FBaseTableColumn) super.getColumn(columnIndex);
        }
    }

    private FExpandTable leftLockedTable;
    private FExpandTable rightActiveTable;
    private JScrollPane scrollPane;
    private final ViewModel viewModel = new ViewModel();
    private final TableColumn rowNumberColumn = new TableColumn(-1, 40);
    /** Number of columns of the column model shown in the left table. */
    private int lockedCount = 0;
    private boolean cellWrap = false;
    private Map headerMaxHeightMap = new HashMap();
    private boolean sortable = false;
    private int sortColumn = -1;
    private boolean sortAscending = true;
    /** View row to model row while sorted, null while unsorted. */
    private int[] viewToModel = null;

    public FBaseTable() {
        super();
        setAutoCreateColumnsFromModel(false);
        setLayout(new BorderLayout());
        setFocusable(false);
        // The listeners of this table are only those its users add.
        ToolTipManager.sharedInstance().unregisterComponent(this);
        DefaultTableCellRenderer numberRenderer = new DefaultTableCellRenderer();
        numberRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        numberRenderer.setBackground(new java.awt.Color(236, 233, 216));
        rowNumberColumn.setCellRenderer(numberRenderer);
        rowNumberColumn.setHeaderValue(" ");
        rowNumberColumn.setMinWidth(0);
        leftLockedTable = new FExpandTable(this, viewModel);
        rightActiveTable = new FExpandTable(this, viewModel);
        leftLockedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        rightActiveTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        MouseListener sorter = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                JTable t = ((javax.swing.table.JTableHeader) e.getSource()).getTable();
                int col = t.columnAtPoint(e.getPoint());
                if (sortable && col >= 0 && SwingUtilities.isLeftMouseButton(e)) {
                    int modelCol = t.getColumnModel().getColumn(col).getModelIndex();
                    if (modelCol >= 0) {
                        sortAscending = modelCol == sortColumn ? !sortAscending : true;
                        sortColumn = modelCol;
                        viewModel.refresh();
                    }
                }
            }
        };
        leftLockedTable.getTableHeader().addMouseListener(sorter);
        rightActiveTable.getTableHeader().addMouseListener(sorter);
        scrollPane = new JScrollPane(rightActiveTable);
        scrollPane.setRowHeaderView(leftLockedTable);
        scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, leftLockedTable.getTableHeader());
        add(scrollPane, BorderLayout.CENTER);
        getModel().addTableModelListener(viewModel);
        setRowHeight(getRowHeight());
        rebuildViews();
    }

    protected TableColumnModel createDefaultColumnModel() {
        return new ColumnModel();
    }

    public ColumnModel getColumnModel() {
        return (ColumnModel) super.getColumnModel();
    }

    public void setModel(TableModel dataModel) {
        TableModel old = getModel();
        if (old != null) {
            old.removeTableModelListener(viewModel);
        }
        super.setModel(dataModel);
        // viewModel is null while JTable's own constructor runs.
        if (viewModel != null) {
            dataModel.addTableModelListener(viewModel);
            viewModel.refresh();
        }
    }

    public void setSelectionModel(ListSelectionModel newModel) {
        super.setSelectionModel(newModel);
        if (leftLockedTable != null) {
            leftLockedTable.setSelectionModel(newModel);
            rightActiveTable.setSelectionModel(newModel);
        }
    }

    /**
     * This table has no UI of its own; the shown tables are refreshed instead.
     */
    public void updateUI() {
        if (scrollPane != null) {
            leftLockedTable.updateUI();
            rightActiveTable.updateUI();
            scrollPane.updateUI();
            revalidate();
            repaint();
        }
    }

    public void doLayout() {
        if (getLayout() != null) {
            getLayout().layoutContainer(this);
        }
    }

    /**
     * In a scroll pane this table fills the view; its own scroll pane scrolls the rows.
     */
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public boolean getScrollableTracksViewportHeight() {
        return true;
    }

    /**
     * The shown tables are not removed; only an open cell edit ends.
     */
    public void removeAll() {
        stopCellEditing();
    }

    protected void configureEnclosingScrollPane() {
    }

    protected void unconfigureEnclosingScrollPane() {
    }

    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (leftLockedTable != null) {
            leftLockedTable.setRowHeight(rowHeight);
            rightActiveTable.setRowHeight(rowHeight);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (leftLockedTable != null) {
            leftLockedTable.setEnabled(enabled);
            rightActiveTable.setEnabled(enabled);
        }
    }

    public void setRowSelectionAllowed(boolean rowSelectionAllowed) {
        super.setRowSelectionAllowed(rowSelectionAllowed);
        if (leftLockedTable != null) {
            leftLockedTable.setRowSelectionAllowed(rowSelectionAllowed);
            rightActiveTable.setRowSelectionAllowed(rowSelectionAllowed);
        }
    }

    public void setColumnSelectionAllowed(boolean columnSelectionAllowed) {
        super.setColumnSelectionAllowed(columnSelectionAllowed);
        if (leftLockedTable != null) {
            leftLockedTable.setColumnSelectionAllowed(columnSelectionAllowed);
            rightActiveTable.setColumnSelectionAllowed(columnSelectionAllowed);
        }
    }

    public void setSurrendersFocusOnKeystroke(boolean surrendersFocusOnKeystroke) {
        super.setSurrendersFocusOnKeystroke(surrendersFocusOnKeystroke);
        if (leftLockedTable != null) {
            leftLockedTable.setSurrendersFocusOnKeystroke(surrendersFocusOnKeystroke);
            rightActiveTable.setSurrendersFocusOnKeystroke(surrendersFocusOnKeystroke);
        }
    }

    public JTable getLeftLockedTable() {
        return leftLockedTable;
    }

    public JTable getRightActiveTable() {
        return rightActiveTable;
    }

    public boolean isCellWrap() {
        return cellWrap;
    }

    public void setCellWrap(boolean cellWrap) {
        this.cellWrap = cellWrap;
    }

    /**
     * @return the groups (ColumnGroup, or a column with sub-columns) heading the column, outermost
     *         first; the headers show their titles above the column's own
     */
    public List getColumnGroups(TableColumn column) {
        return Collections.EMPTY_LIST;
    }

    /**
     * Shared by the header renderers of the shown tables to agree on the header height.
     */
    public Map getHeaderMaxHeightMap() {
        return headerMaxHeightMap;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
        if (!sortable && sortColumn >= 0) {
            sortColumn = -1;
            viewModel.refresh();
        }
    }

    public boolean isSortable() {
        return sortable;
    }

    /**
     * Shows the first count columns of the column model in the left table.
     */
    protected void setLockedCount(int count) {
        this.lockedCount = Math.max(0, count);
        rebuildViews();
    }

    protected void setRowNumberVisible(boolean visible) {
        rowNumberColumn.setMaxWidth(visible ? Integer.MAX_VALUE : 0);
        rowNumberColumn.setPreferredWidth(visible ? 40 : 0);
        rowNumberColumn.setWidth(visible ? 40 : 0);
        leftLockedTable.revalidate();
        scrollPane.revalidate();
    }

    /**
     * Splits the columns of the column model between the two shown tables.
     */
    protected void rebuildViews() {
        stopCellEditing();
        TableColumnModel oldLeft = leftLockedTable.getColumnModel();
        TableColumnModel oldRight = rightActiveTable.getColumnModel();
        DefaultTableColumnModel left = new DefaultTableColumnModel();
        DefaultTableColumnModel right = new DefaultTableColumnModel();
        left.addColumn(rowNumberColumn);
        ColumnModel all = getColumnModel();
        for (int i = 0; i < all.getColumnCount(); i++) {
            if (i < lockedCount) {
                left.addColumn(all.getColumn(i));
            } else {
                right.addColumn(all.getColumn(i));
            }
        }
        leftLockedTable.setColumnModel(left);
        rightActiveTable.setColumnModel(right);
        // The old models stop listening to the columns they shared.
        while (oldLeft.getColumnCount() > 0) {
            oldLeft.removeColumn(oldLeft.getColumn(0));
        }
        while (oldRight.getColumnCount() > 0) {
            oldRight.removeColumn(oldRight.getColumn(0));
        }
        scrollPane.revalidate();
        scrollPane.repaint();
    }

    /**
     * Ends the edit of either shown table, keeping the edited value.
     */
    protected void stopCellEditing() {
        if (leftLockedTable != null) {
            if (leftLockedTable.getCellEditor() != null) {
                leftLockedTable.getCellEditor().stopCellEditing();
            }
            if (rightActiveTable.getCellEditor() != null) {
                rightActiveTable.getCellEditor().stopCellEditing();
            }
        }
    }

    /** Number of data rows, without the sum rows. */
    protected int getDataRowCount() {
        return getModel().getRowCount();
    }

    /**
     * @return the model row of a view row, or -1 for a sum row or an index out of range
     */
    public int convertViewRowIndexToModel(int viewRow) {
        if (viewRow < 0 || viewRow >= getDataRowCount()) {
            return -1;
        }
        return viewToModel == null || viewRow >= viewToModel.length ? viewRow : viewToModel[viewRow];
    }

    /**
     * @return the view row of a model row, or -1 when there is no such row
     */
    public int convertModelRowIndexToView(int modelRow) {
        if (modelRow < 0 || modelRow >= getDataRowCount()) {
            return -1;
        }
        if (viewToModel == null) {
            return modelRow;
        }
        for (int i = 0; i < viewToModel.length; i++) {
            if (viewToModel[i] == modelRow) {
                return i;
            }
        }
        return -1;
    }

    /** The value shown for a data cell; subclasses add computed columns. */
    protected Object getCellValue(int modelRow, int modelColumn) {
        return getModel().getValueAt(modelRow, modelColumn);
    }

    protected boolean isCellValueEditable(int modelRow, int modelColumn) {
        return getModel().isCellEditable(modelRow, modelColumn);
    }

    /** Number of sum rows shown after the data rows. */
    protected int getSumRowCount() {
        return 0;
    }

    protected Object getSumRowValue(int sumRow, int modelColumn) {
        return null;
    }

    protected String getSumRowTitle(int sumRow) {
        return "";
    }

    /** Tells the shown tables that the rows changed, keeping the sort order. */
    protected void refreshView() {
        viewModel.refresh();
    }

    void forwardMouseEvent(Component source, MouseEvent e) {
        MouseListener[] listeners = getMouseListeners();
        if (listeners.length == 0) {
            return;
        }
        MouseEvent me = SwingUtilities.convertMouseEvent(source, e, this);
        for (int i = 0; i < listeners.length; i++) {
            switch (e.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                listeners[i].mouseClicked(me);
                break;
            case MouseEvent.MOUSE_PRESSED:
                listeners[i].mousePressed(me);
                break;
            case MouseEvent.MOUSE_RELEASED:
                listeners[i].mouseReleased(me);
                break;
            default:
                break;
            }
        }
    }

    void forwardKeyEvent(KeyEvent e) {
        KeyListener[] listeners = getKeyListeners();
        for (int i = 0; i < listeners.length; i++) {
            switch (e.getID()) {
            case KeyEvent.KEY_PRESSED:
                listeners[i].keyPressed(e);
                break;
            case KeyEvent.KEY_RELEASED:
                listeners[i].keyReleased(e);
                break;
            case KeyEvent.KEY_TYPED:
                listeners[i].keyTyped(e);
                break;
            default:
                break;
            }
        }
    }

    private void sort() {
        int rows = getDataRowCount();
        if (sortColumn < 0 || sortColumn >= getModel().getColumnCount()) {
            viewToModel = null;
            return;
        }
        Integer[] order = new Integer[rows];
        for (int i = 0; i < rows; i++) {
            order[i] = Integer.valueOf(i);
        }
        final Collator collator = Collator.getInstance(java.util.Locale.CHINA);
        Arrays.sort(order, new Comparator() {
            public int compare(Object o1, Object o2) {
                Object v1 = getCellValue(((Integer) o1).intValue(), sortColumn);
                Object v2 = getCellValue(((Integer) o2).intValue(), sortColumn);
                int c;
                if (v1 == null || "".equals(v1)) {
                    c = (v2 == null || "".equals(v2)) ? 0 : -1;
                } else if (v2 == null || "".equals(v2)) {
                    c = 1;
                } else if (v1 instanceof Number && v2 instanceof Number) {
                    c = Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
                } else {
                    c = collator.compare(v1.toString(), v2.toString());
                }
                return sortAscending ? c : -c;
            }
        });
        viewToModel = new int[rows];
        for (int i = 0; i < rows; i++) {
            viewToModel[i] = order[i].intValue();
        }
    }

    /**
     * The rows as the shown tables see them: data rows in view order, then the sum rows. Column
     * -1 is the row number column.
     */
    private class ViewModel extends AbstractTableModel implements TableModelListener {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return getDataRowCount() + getSumRowCount();
        }

        public int getColumnCount() {
            return getModel().getColumnCount();
        }

        public String getColumnName(int column) {
            return column < 0 ? "" : getModel().getColumnName(column);
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            int dataRows = getDataRowCount();
            if (columnIndex < 0) {
                return rowIndex < dataRows ? String.valueOf(rowIndex + 1)
                        : getSumRowTitle(rowIndex - dataRows);
            }
            if (rowIndex >= dataRows) {
                return getSumRowValue(rowIndex - dataRows, columnIndex);
            }
            return getCellValue(convertViewRowIndexToModel(rowIndex), columnIndex);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            int modelRow = convertViewRowIndexToModel(rowIndex);
            return columnIndex >= 0 && modelRow >= 0 && isCellValueEditable(modelRow, columnIndex);
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            int modelRow = convertViewRowIndexToModel(rowIndex);
            if (columnIndex >= 0 && modelRow >= 0) {
                getModel().setValueAt(aValue, modelRow, columnIndex);
            }
        }

        void refresh() {
            sort();
            fireTableDataChanged();
        }

        public void tableChanged(TableModelEvent e) {
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                sortColumn = -1;
                viewToModel = null;
                fireTableStructureChanged();
            } else if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE
                    && (viewToModel == null || viewToModel.length == getDataRowCount())) {
                // A cell edit keeps the rows and the selection; the sum rows are repainted too.
                if (getRowCount() > 0) {
                    fireTableRowsUpdated(0, getRowCount() - 1);
                }
            } else {
                refresh();
            }
        }
    }
}
