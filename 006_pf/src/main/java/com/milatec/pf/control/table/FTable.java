package com.milatec.pf.control.table;

import com.milatec.pf.control.Compound;
import com.milatec.pf.control.Control;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The table control. Its rows are the objects of a list (XMLData, other maps or beans), its
 * columns are FBaseTableColumn controls (added directly, inside a ColumnGroup, or as sub-columns
 * of a column) whose ids are the row fields they show. The model is an FTableModel: a model row
 * is the index in getData(), while the shown rows may be sorted and may end with a subtotal row
 * and a total row. With setIsCheck(true) a check column "isCheck" comes first and each row's
 * "isCheck" field holds its check.
 */
public class FTable extends FBaseTable implements Control, Compound {
    private static final long serialVersionUID = 1L;

    /**
     * The subtotal row: for each total column, the sum of its values over all rows.
     */
    public class SumRowModel {
        public Map getAllSumRowData() {
            Map map = new HashMap();
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].isTotal()) {
                    map.put(columns[i].getId(), sumOf(i));
                }
            }
            return map;
        }
    }

    private String id = null;
    private String title = null;
    private String defaultXML = null;
    private Control parentControl = null;
    private List subControls = new ArrayList();
    /** The columns that show data, in model order. */
    private FBaseTableColumn[] columns = new FBaseTableColumn[0];
    private FBaseTableColumn checkColumn = null;
    private boolean isCheck = false;
    private boolean checkBoxAffectedByClickRow = false;
    private boolean showSumRow = false;
    private boolean showSumRowAll = false;
    private int lockedColumns = 0;
    private final SumRowModel sumRowModel = new SumRowModel();
    /** For each data column, the groups heading it, outermost first. */
    private final Map columnGroups = new HashMap();

    public FTable() {
        super();
        setModel(new FTableModel());
        getTableModel().setData(new ArrayList(), false);
        MouseListener clickRow = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (!isCheck || !checkBoxAffectedByClickRow || !isEnabled()) {
                    return;
                }
                JTable t = (JTable) e.getSource();
                int col = t.columnAtPoint(e.getPoint());
                int row = convertViewRowIndexToModel(t.rowAtPoint(e.getPoint()));
                // A click on the check cell itself is handled by its editor.
                if (row >= 0 && (col < 0 || t.getColumnModel().getColumn(col) != checkColumn)) {
                    getTableModel().setCheckBoxSelectedAtRow(row,
                            !getTableModel().isCheckBoxSelectedAtRow(row));
                }
            }
        };
        getLeftLockedTable().addMouseListener(clickRow);
        getRightActiveTable().addMouseListener(clickRow);
        // The screens add their mouse listeners to the table and tell their tables apart by the
        // source's getId: a click in the shown tables reaches them as from the table itself.
        MouseListener forward = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                forwardMouseEvent(e);
            }

            public void mousePressed(MouseEvent e) {
                forwardMouseEvent(e);
            }

            public void mouseReleased(MouseEvent e) {
                forwardMouseEvent(e);
            }
        };
        getLeftLockedTable().addMouseListener(forward);
        getRightActiveTable().addMouseListener(forward);
    }

    /**
     * Hands e to the listeners added to this table (not Swing's own), with this table as source.
     */
    private void forwardMouseEvent(MouseEvent e) {
        MouseEvent own = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this);
        MouseListener[] listeners = getMouseListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i].getClass().getName().startsWith("javax.swing.")) {
                continue;
            }
            if (e.getID() == MouseEvent.MOUSE_CLICKED) {
                listeners[i].mouseClicked(own);
            } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                listeners[i].mousePressed(own);
            } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                listeners[i].mouseReleased(own);
            }
        }
    }

    private FTableModel getTableModel() {
        return (FTableModel) getModel();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Control getParentControl() {
        return parentControl;
    }

    public void setParentControl(Control parent) {
        this.parentControl = parent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInsets(Insets insets) {
        setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
    }

    public String getDefaultXML() {
        return defaultXML;
    }

    /**
     * @param defaultXML the layout XML the table was made from
     */
    public void setDefaultXML(String defaultXML) {
        this.defaultXML = defaultXML;
    }

    // ---------------------------------------------------------------- columns

    public void addControl(Control control) {
        subControls.add(control);
        control.setParentControl(this);
        rebuildColumns();
    }

    public void addControl(Control control, Object constraint) {
        addControl(control);
    }

    public void addColumn(TableColumn column) {
        addControl((FBaseTableColumn) column);
    }

    public Control getSubControl(String id) {
        return findControl(subControls, id);
    }

    public List getSubControls() {
        return subControls;
    }

    public void removeAllSubControls() {
        subControls.clear();
        rebuildColumns();
    }

    /**
     * Replaces all columns by the given ones.
     */
    public void resetHeader(FBaseTableColumn[] newColumns) {
        resetHeader(newColumns == null ? new ArrayList() : Arrays.asList(newColumns));
    }

    public void resetHeader(List newColumns) {
        subControls.clear();
        for (int i = 0; newColumns != null && i < newColumns.size(); i++) {
            Control control = (Control) newColumns.get(i);
            subControls.add(control);
            control.setParentControl(this);
        }
        rebuildColumns();
    }

    public FBaseTableColumn getColumn(Object identifier) {
        return (FBaseTableColumn) super.getColumn(identifier);
    }

    /**
     * @return the data column with this id, or null
     */
    public FBaseTableColumn getColumnById(String id) {
        int index = getColumnModelIndex(id);
        return index < 0 ? null : columns[index];
    }

    /**
     * @return the model index of the column with this id, or -1
     */
    public int getColumnModelIndex(String id) {
        for (int i = 0; id != null && i < columns.length; i++) {
            if (id.equals(columns[i].getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return all data columns in model order, the check column first when there is one
     */
    public FBaseTableColumn[] getAllColumns() {
        return columns.clone();
    }

    /**
     * @return the visible data columns, without the check column
     */
    public FBaseTableColumn[] getShowColumns() {
        List list = new ArrayList();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] != checkColumn && columns[i].isVisible()) {
                list.add(columns[i]);
            }
        }
        return (FBaseTableColumn[]) list.toArray(new FBaseTableColumn[list.size()]);
    }

    /**
     * @return the edit field of the column with this id, or null
     */
    public Object getColumnEditor(String id) {
        FBaseTableColumn column = getColumnById(id);
        return column == null ? null : column.getEditControl();
    }

    /**
     * Shows the check column (when there is one) and the first count columns after it in the
     * left table, which does not scroll sideways.
     */
    public void lockColumns(int count) {
        lockedColumns = count;
        setLockedCount(lockedColumns + (isCheck ? 1 : 0));
    }

    public void setShowRowNumber(boolean show) {
        setRowNumberVisible(show);
    }

    private void rebuildColumns() {
        stopEditing();
        List leaves = new ArrayList();
        if (isCheck) {
            leaves.add(getCheckColumn());
        }
        columnGroups.clear();
        addLeaves(subControls, leaves, new ArrayList());
        ColumnModel columnModel = getColumnModel();
        while (columnModel.getColumnCount() > 0) {
            columnModel.removeColumn(columnModel.getColumn(0));
        }
        List items = new ArrayList();
        for (int i = 0; i < leaves.size(); i++) {
            FBaseTableColumn column = (FBaseTableColumn) leaves.get(i);
            column.setModelIndex(i);
            columnModel.addColumn(column);
            // An edit field inside a column reaches the table as its parent's parent.
            column.setParentControl(this);
            FTableColumnItem item = new FTableColumnItem();
            item.setId(column.getId());
            item.setTitle(column.getTitle());
            item.setEditable(column.isEditable());
            items.add(item);
        }
        columns = (FBaseTableColumn[]) leaves.toArray(new FBaseTableColumn[leaves.size()]);
        getTableModel().setColumnList(items);
        getTableModel().fireTableStructureChanged();
        setLockedCount(lockedColumns + (isCheck ? 1 : 0));
    }

    /**
     * Adds the data columns under the controls to leaves, and notes the groups heading each: the
     * ColumnGroups and the columns with sub-columns it lies in.
     */
    private void addLeaves(List controls, List leaves, List groups) {
        for (int i = 0; i < controls.size(); i++) {
            Object control = controls.get(i);
            FBaseTableColumn[] subs = control instanceof FBaseTableColumn
                    ? ((FBaseTableColumn) control).getSubTableColumns() : null;
            if (control instanceof FBaseTableColumn && subs == null) {
                leaves.add(control);
                columnGroups.put(control, groups);
            } else if (control instanceof FBaseTableColumn || control instanceof ColumnGroup) {
                List path = new ArrayList(groups);
                path.add(control);
                addLeaves(subs != null ? Arrays.asList(subs) : ((ColumnGroup) control).getSubControls(),
                        leaves, path);
            }
        }
    }

    public List getColumnGroups(TableColumn column) {
        List groups = (List) columnGroups.get(column);
        return groups == null ? super.getColumnGroups(column) : groups;
    }

    /**
     * Finds a control by id among the controls and, depth first, inside them.
     */
    static Control findControl(List controls, String id) {
        for (int i = 0; id != null && i < controls.size(); i++) {
            Object control = controls.get(i);
            if (control instanceof Control && id.equals(((Control) control).getId())) {
                return (Control) control;
            }
            if (control instanceof Compound) {
                Control found = findControl(((Compound) control).getSubControls(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private FBaseTableColumn getCheckColumn() {
        if (checkColumn == null) {
            checkColumn = new FBaseTableColumn();
            checkColumn.setId("isCheck");
            checkColumn.setTitle(" ");
            checkColumn.setEditable(true);
            checkColumn.setWidth(30);
            checkColumn.setCellRenderer(new CheckRenderer());
            JCheckBox box = new JCheckBox();
            box.setHorizontalAlignment(SwingConstants.CENTER);
            checkColumn.setCellEditor(new DefaultCellEditor(box));
        }
        return checkColumn;
    }

    /**
     * Shows a row's check as a check box: a Boolean as it is, no value as unchecked, any other
     * value as checked. Sum rows have no check box.
     */
    private class CheckRenderer extends JCheckBox implements TableCellRenderer {
        private static final long serialVersionUID = 1L;
        private final JLabel blank = new JLabel();

        CheckRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            if (row >= getDataRowCount()) {
                return blank;
            }
            setSelected(value instanceof Boolean ? ((Boolean) value).booleanValue()
                    : value != null && !"".equals(value));
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            return this;
        }
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
        rebuildColumns();
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    /**
     * @param affected whether a click on a row also turns its check over
     */
    public void setIsCheckBoxAffectedByClickRow(boolean affected) {
        this.checkBoxAffectedByClickRow = affected;
    }

    public void setCheckBoxAffectedByClickRow(boolean affected) {
        setIsCheckBoxAffectedByClickRow(affected);
    }

    public void setCheckBoxSelectedAtRow(int modelRow, boolean selected) {
        getTableModel().setCheckBoxSelectedAtRow(modelRow, selected);
    }

    // ---------------------------------------------------------------- cells

    protected Object getCellValue(int modelRow, int modelColumn) {
        if (modelColumn < columns.length && columns[modelColumn].getFormulaField() != null) {
            return columns[modelColumn].getFormulaField().getValue(getData().get(modelRow));
        }
        return super.getCellValue(modelRow, modelColumn);
    }

    protected boolean isCellValueEditable(int modelRow, int modelColumn) {
        return isEnabled() && modelColumn < columns.length && columns[modelColumn].isEditable()
                && columns[modelColumn].getFormulaField() == null;
    }

    public void stopEditing() {
        stopCellEditing();
    }

    // ---------------------------------------------------------------- sum rows

    public void setShowSumRow(boolean showSumRow) {
        this.showSumRow = showSumRow;
        refreshView();
    }

    public boolean isShowSumRow() {
        return showSumRow;
    }

    /**
     * @param showSumRowAll whether to show the total row, which shows each total column's
     *        setSumRowData value
     */
    public void setShowSumRowAll(boolean showSumRowAll) {
        this.showSumRowAll = showSumRowAll;
        refreshView();
    }

    public boolean isShowSumRowAll() {
        return showSumRowAll;
    }

    public SumRowModel getSumRowModel() {
        return sumRowModel;
    }

    /**
     * @return the total row (column id to value) while it is shown, else null
     */
    public Map getAllSumRowData() {
        if (!showSumRowAll) {
            return null;
        }
        Map map = new HashMap();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].isTotal() && columns[i].getSumRowData() != null) {
                map.put(columns[i].getId(), columns[i].getSumRowData());
            }
        }
        return map;
    }

    protected int getSumRowCount() {
        return (showSumRow ? 1 : 0) + (showSumRowAll ? 1 : 0);
    }

    protected String getSumRowTitle(int sumRow) {
        return sumRow == 0 && showSumRow ? "小计" : "合计";
    }

    protected Object getSumRowValue(int sumRow, int modelColumn) {
        if (modelColumn >= columns.length || !columns[modelColumn].isTotal()) {
            return null;
        }
        if (sumRow == 0 && showSumRow) {
            return new SumRowValueTypes(sumOf(modelColumn));
        }
        Double total = columns[modelColumn].getSumRowData();
        return total == null ? null : new SumRowValueTypes(total);
    }

    /**
     * Adds the values of a column over all rows. Empty values and values that are not numbers
     * count as zero.
     */
    private Double sumOf(int modelColumn) {
        BigDecimal sum = new BigDecimal(0);
        for (int i = 0; i < getDataRowCount(); i++) {
            Object value = getCellValue(i, modelColumn);
            if (value != null && !"".equals(value)) {
                try {
                    sum = sum.add(new BigDecimal(value.toString().trim()));
                } catch (NumberFormatException e) {
                    // not a number: adds nothing
                }
            }
        }
        return new Double(sum.doubleValue());
    }

    // ---------------------------------------------------------------- data

    /**
     * @param data an XMLData holding the rows as its record list ("row"), either itself or in
     *        its "data" entry
     */
    public void setData(XMLData data) {
        setData(data == null ? null : data.getRecordList());
    }

    public void setData(List data) {
        stopEditing();
        getTableModel().setData(data == null ? new ArrayList() : data, isCheck);
    }

    /**
     * @return the rows; a model row index is an index in this list
     */
    public List getData() {
        return getTableModel().getData();
    }

    public void removeData() {
        setData(new ArrayList());
    }

    public Object getDataByIndex(int modelRow) {
        return getData().get(modelRow);
    }

    /**
     * @return the model index of the first highlighted row, or -1
     */
    public int getCurrentRowIndex() {
        return convertViewRowIndexToModel(getSelectedRow());
    }

    public int getSelectedRowModelIndex() {
        return getCurrentRowIndex();
    }

    /**
     * @return the model indexes of the highlighted rows, in shown order
     */
    public int[] getSelectedRowModelIndexes() {
        int[] viewRows = getSelectedRows();
        int count = 0;
        int[] rows = new int[viewRows.length];
        for (int i = 0; i < viewRows.length; i++) {
            int row = convertViewRowIndexToModel(viewRows[i]);
            if (row >= 0) {
                rows[count++] = row;
            }
        }
        int[] result = new int[count];
        System.arraycopy(rows, 0, result, 0, count);
        return result;
    }

    /**
     * @return the first highlighted row as XMLData (the row itself when it is one), or null
     */
    public XMLData getCurrentRow() {
        int row = getCurrentRowIndex();
        return row < 0 ? null : MapBeanWrapper.changeObj2XMLData(getData().get(row));
    }

    public List getHighLightRows() {
        int[] rows = getSelectedRowModelIndexes();
        List list = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            list.add(getData().get(rows[i]));
        }
        return list;
    }

    public List getSelectedDataByCheckBox() {
        List list = new ArrayList();
        for (int i = 0; i < getDataRowCount(); i++) {
            if (getTableModel().isCheckBoxSelectedAtRow(i)) {
                list.add(getData().get(i));
            }
        }
        return list;
    }

    /**
     * @return the checked rows of a table with a check column, else the highlighted rows
     */
    public List getSelectedData() {
        return isCheck ? getSelectedDataByCheckBox() : getHighLightRows();
    }

    public void addRow(Map row) {
        stopEditing();
        getTableModel().addRow(row);
    }

    public void addRow(Map row, int modelRow) {
        stopEditing();
        getTableModel().addRow(row, modelRow);
    }

    public void addBlankRow() {
        stopEditing();
        getTableModel().addBlankRow();
    }

    public void addBlankRow(int modelRow) {
        stopEditing();
        getTableModel().addBlankRow(modelRow);
    }

    /**
     * Writes the fields of the map into the row.
     */
    public void modifyRow(Map row, int modelRow) {
        stopEditing();
        getTableModel().modifyRow(row, modelRow);
    }

    public void deleteRow(int modelRow) {
        stopEditing();
        getTableModel().deleteRow(modelRow);
    }

    public void deleteAllRows() {
        stopEditing();
        getData().clear();
        getTableModel().fireTableDataChanged();
    }

    public void deleteHighLightRows() {
        deleteRows(getSelectedRowModelIndexes());
    }

    /**
     * Deletes the rows getSelectedData returns.
     */
    public void deleteSelectedRows() {
        if (!isCheck) {
            deleteHighLightRows();
            return;
        }
        List rows = new ArrayList();
        for (int i = 0; i < getDataRowCount(); i++) {
            if (getTableModel().isCheckBoxSelectedAtRow(i)) {
                rows.add(Integer.valueOf(i));
            }
        }
        int[] indexes = new int[rows.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = ((Integer) rows.get(i)).intValue();
        }
        deleteRows(indexes);
    }

    private void deleteRows(int[] modelRows) {
        stopEditing();
        int[] rows = modelRows.clone();
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            getData().remove(rows[i]);
        }
        getTableModel().fireTableDataChanged();
    }

    public void moveUpCurrentRow() {
        moveCurrentRow(-1);
    }

    public void moveDownCurrentRow() {
        moveCurrentRow(1);
    }

    /**
     * Swaps the current row with the row before (-1) or after (1) it in the data, and keeps it
     * highlighted.
     */
    private void moveCurrentRow(int step) {
        int row = getCurrentRowIndex();
        if (row < 0 || row + step < 0 || row + step >= getDataRowCount()) {
            return;
        }
        stopEditing();
        Collections.swap(getData(), row, row + step);
        getTableModel().fireTableDataChanged();
        int view = convertModelRowIndexToView(row + step);
        setRowSelectionInterval(view, view);
    }

    // ---------------------------------------------------------------- listeners

    public void addListSelectionListener(ListSelectionListener listener) {
        getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Adds the listener to the shown tables themselves, so its events come from them.
     */
    public void addTableBodyMouseListener(MouseListener listener) {
        getLeftLockedTable().addMouseListener(listener);
        getRightActiveTable().addMouseListener(listener);
    }
}
