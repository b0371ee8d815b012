/*
 * Extends JTable so that columns come from a header-description array or map, rows are held as
 * objects in a BeanTableModel, and each cell's value, editor and renderer is looked up by row and
 * column in multi-cell registries. An optional row header is a second JTable placed in the
 * enclosing JScrollPane. It shows 1-based row numbers and/or a checkbox column whose ticks are
 * stored as bits in RowHeaderListModel. The row header shares the main table's selection model,
 * and in TABLE_AFFECT_CHECKBOX mode a selection listener rewrites the ticks from the main
 * selection on each change. The table must already be the view of a JScrollPane viewport before
 * addRowNumberColumn or generateCheckBox is called, and the tick methods need the header that
 * those calls build.
 */
package com.milatec.pf.gl.core.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class GTable extends JTable {

    /**
     * Read once from a fresh JLabel when the class loads, so it follows the look and feel in use
     * at that moment; row header cells, header renderers and the checkbox editor all paint with
     * it.
     */
    protected static final Color defaultBackgound=new JLabel().getBackground();
    
    private static final long serialVersionUID = 6312141472336824341L;

    public static final int CELL_EDIT_MODE_NONE = -1;

    public static final int CELL_EDIT_MODE_TEXTFIELD = 0;

    public static final int CELL_EDIT_MODE_CHECKBOX = 1;

    public static final int CELL_EDIT_MODE_COMBOBOX = 2;

    /**
     * Per-cell editor registry consulted by getCellEditor, which falls back to JTable's own lookup
     * only when this is null.
     */
    private MultiCellEditor multiEditor = new MultiCellEditor();

    private boolean isScrollable = false;

    /**
     * Per-cell renderer registry; getCellRenderer always delegates to it, with the column
     * converted to its model index, so JTable's class-based default renderers are bypassed.
     */
    private MultiTableCellRenderer multiRenderer = new MultiTableCellRenderer();

    /**
     * Holds the CellMacro objects through which getValueAt and setValueAt read and write every
     * cell.
     */
    private MultiCellMacro multiMacro = new MultiCellMacro();

    private TableRowModel rowModel = null;

    private JTable rowHeader = null;

    private RowHeaderListModel countListModel = null;

    private TableColumnModel rowHanderColumnModel = null;

    /**
     * Kept so that building the row header again removes the old model listener before adding a
     * new one.
     */
    private TableModelListener checkListListerner = null;

    private boolean isSelectCheckMode = false;

    private String id = "";

    private boolean viewRowNumber = false;
    
    private boolean addCheckBox = false;
    
    /**
     * In this mode ticks are independent of the main table's selection, and removeSelectedData and
     * getSelectedData read the row header's selected rows instead.
     */
    public static final int TABLE_NOT_AFFECT_CHECKBOX=0;

    /**
     * In this mode RowHeaderListModel resets the ticks from the main table's selected rows on
     * every selection change.
     */
    public static final int TABLE_AFFECT_CHECKBOX=1;
    
    /**
     * Stays -1 until getRowHeader builds a header, so the branches that compare it with
     * TABLE_NOT_AFFECT_CHECKBOX only reach rowHeader after rowHeader exists.
     */
    private int rowHeaderCheckMode = -1;

    //这个是在带CHeckbox模式下，全选checkbox的监听器，如果需要，是惰性对象
    private SelectedAllHeaderListener selectAllListener = null;

    //表头排序管理
    private GSortManager gm = null;
    
    //默认的表格行高
    public static final int DEFAULT_ROW_HEIGHT=24;

    public GTable() {
        this((String[][]) null);
    }
    
    public GTable(String[][] info) {
        this(info, null);
    }

    public GTable(Map info, int[] mode) {
        this(info, mode, true);
    }

    public GTable(Map info, int[] mode, boolean isSorted) {
        super();
        // Turned off before setModel, otherwise JTable would rebuild the columns from the new
        // model and discard the column model built from info.
        this.setAutoCreateColumnsFromModel(false);
        this.setColumnModel(TableUtils.columnModelFactory(info, mode));
        this.setModel(new BeanTableModel(this));
        //设置表格行高
        this.setRowHeight(20);
        // Wraps the default selection model; a row header built later shares this same wrapped
        // model.
        this.setSelectionModel(new GListSelectionModel(getSelectionModel()));
        // A GSortManager is attached to the table only when sorting is requested.
        if (isSorted) {
            gm = new GSortManager(this);
        }
    }

    public GTable(String[][] info, int[] mode) {
        this(info, mode, true);
    }

    public GTable(String[][] info, boolean isSorted) {
        this(info, null, true, isSorted);
    }

    public GTable(String[][] info, int[] mode, boolean addRowNumber) {
        this(info, mode, addRowNumber, true);
    }

    /**
     * @param info
     *            String[][]为列头信息,info[i][];i为列的数量，info[i][j];j为列头信息的详细信息;<br>
     *            info[][0]为列头的name;<br>
     *            info[][1]为列头的显示;<br>
     *            info[][2]为列的类型。 0:String,1:Number,2:Boolean,3:ListData<br>
     *            info[][3]为列的宽度。
     * @param mode
     *            int[]为列的编辑模式,mode[i];i为列的序号，mode[i]为列的编辑模式 -1:不可编辑,0:文本编辑,1:复选框编辑,2:下拉框编辑
     */
    public GTable(String[][] info, int[] mode, boolean addRowNumber,
            boolean isSorted) {
        super();
        // Same steps, in the same order, as the Map-based constructor.
        this.setAutoCreateColumnsFromModel(false);
        this.setColumnModel(TableUtils.columnModelFactory(info, mode));
        this.setModel(new BeanTableModel(this));
        //设置表格行高
        this.setRowHeight(20);
        this.setSelectionModel(new GListSelectionModel(getSelectionModel()));
        if (isSorted) {
            gm = new GSortManager(this);
        }
    }

    /**
     * Uses the given models as they are, with no BeanTableModel, wrapped selection model or sort
     * manager; setRowModel and getSelectedDataByCheck cast the model to BeanTableModel and throw
     * ClassCastException unless dm is one.
     */
    public GTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
    }

    /**
     * 重写updateUI函数，改变行或则列时，rowheader也能够得到updateUI
     */
    public void updateUI() {
        super.updateUI();
        // The null check also covers the updateUI call JTable makes from its own constructor,
        // before any row header exists.
        if ((this.addCheckBox || this.viewRowNumber)
                && this.rowHeader != null) {
            this.rowHeader.updateUI();
        }
    }

    public void repaint() {
        super.repaint();
        if ((this.addCheckBox || this.viewRowNumber)
                && this.rowHeader != null) {
            this.rowHeader.repaint();
        }
    }

    public void revalidate() {
        super.revalidate();
        if ((this.addCheckBox || this.viewRowNumber)
                && this.rowHeader != null) {
            this.rowHeader.revalidate();
        }
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    /**
     * Stores the row model and switches the current BeanTableModel into row-bean mode; the model
     * must be a BeanTableModel or the cast fails.
     */
    public void setRowModel(TableRowModel rowModel) {
        this.rowModel = rowModel;
        BeanTableModel model = (BeanTableModel) this.getModel();
        model.setRowBeanModel(true);
    }

    public TableRowModel getRowModel() {
        return rowModel;
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    public void buildTableColumn(String[][] columnHeaderInfo, int[] editMode) {
        this.setColumnModel(TableUtils.columnModelFactory(columnHeaderInfo,
                editMode));
        // Autocreation is off before the new model is set, so the column model just built survives
        // setModel.
        this.setAutoCreateColumnsFromModel(false);
        this.setModel(new BeanTableModel(this));
    }

    public void setDefaultCellMacro(CellMacro macro) {
        multiMacro.setDefaultCellMacro(macro);
    }

    public void setCellMacro(CellMacro macro, int row, int column) {
        multiMacro.setCellMacro(macro, row, column);
    }

    /**
     * Writes go through the cell's macro instead of straight to the model, so JTable's editors,
     * which call this method when editing stops, store values the same way.
     */
    public void setValueAt(Object value, int row, int col) {
        this.getCellMacro(row, col).setValue(this, value, row, col);
    }

    /**
     * Reads go through the same macro, so renderers and callers all see the macro's view of the
     * cell rather than the raw model value.
     */
    public Object getValueAt(int row, int col) {
        return this.getCellMacro(row, col).getValue(this, row, col);
    }

    public Object getValueAtPoint(java.awt.Point point) {
        // rowAtPoint and columnAtPoint return -1 for a point outside the cells, and that -1
        // reaches the macro lookup unchanged.
        int row = this.rowAtPoint(point);
        int col = this.columnAtPoint(point);
        return this.getCellMacro(row, col).getValue(this, row, col);
    }

    protected CellMacro getCellMacro(int row, int col) {
        return multiMacro.getCellMacro(row, col);
    }

    public void setData(List data) {
        TableUtils.setTableData(this, data);
    }

    public List getData() {
        return TableUtils.getAllRowObjects(this);
    }

    /**
     * The row header's selection is cleared before its rows are removed; in any other mode,
     * including -1 when no header has been built, the main table's selected rows are removed.
     */
    public void removeSelectedData() {
        int[] indices = null;
        if (this.rowHeaderCheckMode == TABLE_NOT_AFFECT_CHECKBOX) {
            indices = this.rowHeader.getSelectedRows();
            rowHeader.clearSelection();
        } else {
            indices = this.getSelectedRows();
        }

        TableUtils.removeTableData(this, indices);
    }

    public void removeAllData() {
        TableUtils.removeTableData(this);
    }

    public List getSelectedData() {
        // In TABLE_NOT_AFFECT_CHECKBOX mode the row header's selected rows choose the objects;
        // otherwise TableUtils works from the table's own selection.
        if (this.rowHeaderCheckMode == TABLE_NOT_AFFECT_CHECKBOX) {
            int[] indices = this.rowHeader.getSelectedRows();
            return TableUtils.getSelectedRowObjects(this, indices);
        } else {
            return TableUtils.getSelectedRowObjects(this);
        }
    }

    public Object getSingleSelectedData() {
        return TableUtils.getSingleSelectionRowObject(this);
    }

    /**
     * Pairs each model row with the tick at the same index, e.g. rows [a, b, c] with ticks at 0
     * and 2 give [a, c]; without a row header isRowCheched is false for every row, so the list is
     * empty.
     */
    public List getSelectedDataByCheck() {
        BeanTableModel model = (BeanTableModel) this.getModel();
        List selectedRows = new ArrayList();
        List modelRows = model.getRows();
        int size = modelRows.size();
        for (int i = 0; i < size; i++) {
            if (this.isRowCheched(i)) {
                selectedRows.add(modelRows.get(i));
            }
        }
        return selectedRows;
    }

    public TableCellEditor getCellEditor(int row, int column) {
        if (multiEditor != null) {
            // The row stays a view index while the column becomes a model index, so a registered
            // editor follows its column when columns are reordered.
            return multiEditor.getEditor(row, this.convertColumnIndexToModel(column));
        } else {
            return super.getCellEditor(row, column);
        }
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        return multiRenderer.getRenderer(row, this.convertColumnIndexToModel(column));
    }

    public void addCellRenderer(TableCellRenderer renderer, int row, int column) {
        multiRenderer.addCellRenderer(renderer, row, column);
    }

    /**
     * 勾选指定行
     * 
     * @param index
     */
    public void addCheckInterval(int index) {
        // Needs the row header to exist; index is a row of the header, whose row count equals this
        // table's.
        rowHeader.setValueAt(Boolean.TRUE, index, 1);
    }

    /**
     * Does nothing without a row header; each tick changes through the header's setValueAt, which
     * maps view column 1 to the checkbox column of RowHeaderListModel.
     */
    public void checkAll() {
        if (this.rowHeader != null) {
            int size = rowHeader.getRowCount();
            for (int i = 0; i < size; i++) {
                rowHeader.setValueAt(Boolean.TRUE, i, 1);
            }
        }
    }

    public void clearCheck() {
        if (this.rowHeader != null) {
            int size = rowHeader.getRowCount();
            for (int i = 0; i < size; i++) {
                rowHeader.setValueAt(Boolean.FALSE, i, 1);
            }
        }
    }

    /**
     * Reads the tick in the row header's view column 1; false when no header exists.
     */
    public boolean isRowCheched(int index) {
        if (this.rowHeader != null) {
            return ((Boolean) rowHeader.getValueAt(index, 1)).booleanValue();
        }
        return false;
    }

    public MultiCellEditor getMultiEditor() {
        return multiEditor;
    }

    public TableCellEditor setCellTextFieldEditor(int rowIndex, int columnIndex) {
        // Registers the prepared text-field editor for the cell and returns the editor from a
        // second lookup of the same mode.
        this.setCellEditor(rowIndex, columnIndex, multiEditor.getPreparedDefaultEditor(CELL_EDIT_MODE_TEXTFIELD));
        return multiEditor.getPreparedDefaultEditor(CELL_EDIT_MODE_TEXTFIELD);
    }

    public void setCellComboBoxEditor(int rowIndex, int columnIndex, List comboObject) {
        // comboObject must not be null; its elements become the choices in list order, and the
        // casts rely on the look and feel's default combo editor component being a JTextField and
        // its renderer a JLabel.
        DefaultComboBoxModel model = new DefaultComboBoxModel(comboObject.toArray());
        JComboBox comBoBox = new JComboBox(model);
        JTextField comboBoxEditor = (JTextField) comBoBox.getEditor().getEditorComponent();
        comboBoxEditor.setHorizontalAlignment(JTextField.CENTER);
        JLabel label = (JLabel) comBoBox.getRenderer();
        label.setHorizontalTextPosition(JLabel.CENTER);
        this.setCellEditor(rowIndex, columnIndex, new DefaultCellEditor(comBoBox));
    }

    public void setCellCheckBoxEditor(int rowIndex, int columnIndex) {
        // Reuses the table's Boolean renderer and editor so this cell shows and edits as a
        // checkbox.
        this.addCellRenderer(this.getDefaultRenderer(Boolean.class), rowIndex, columnIndex);
        this.setCellEditor(rowIndex, columnIndex, this.getDefaultEditor(Boolean.class));
    }

    public void setCellNumberEditor(int rowIndex, int columnIndex) {
        // Reuses the table's Number renderer and editor for this cell only.
        this.addCellRenderer(this.getDefaultRenderer(Number.class), rowIndex, columnIndex);
        this.setCellEditor(rowIndex, columnIndex, this.getDefaultEditor(Number.class));
    }

    public void setCellEditor(int rowIndex, int columnIndex, TableCellEditor editor) {
        if (multiEditor == null) {
            multiEditor = new MultiCellEditor();
        }
        multiEditor.addEditor(rowIndex, columnIndex, editor);
    }

    public void setHorizontalAlignment(int rowIndex, int columnIndex, int alignment) {
        // A missing or shared default renderer is replaced by a new per-cell renderer, so other
        // cells keep their alignment; an existing DefaultTableCellRenderer is changed in place,
        // reaching every cell that shares that instance, and other renderer types are left
        // unchanged.
        TableCellRenderer renderer = this.getCellRenderer(rowIndex, columnIndex);
        // 如果本身没有或者是默认的，新建一个；否则直接改变
        if (renderer == null || renderer == MultiTableCellRenderer.defaultCellRenderer) {
            DefaultTableCellRenderer alignRenderer = new DefaultTableCellRenderer();
            alignRenderer.setHorizontalAlignment(alignment);
            this.addCellRenderer(alignRenderer, rowIndex, columnIndex);
        } else {
            if (renderer instanceof DefaultTableCellRenderer) {
                ((DefaultTableCellRenderer) renderer).setHorizontalAlignment(alignment);
            }
        }
    }

    /**
     * 加入行头的行号列
     * 
     * @throws Exception
     */
    public void addRowNumberColumn() throws Exception {
        // Shows numbers only, with ticks tied to the main selection; throws when the table is not
        // the view of a JScrollPane viewport.
        if ((this.getParent() instanceof JViewport)
                && (this.getParent().getParent() instanceof JScrollPane)) {
            addRowHeaderToScroll((JScrollPane) this.getParent().getParent(),
                    true, false, TABLE_AFFECT_CHECKBOX);
        } else {
            throw new TableException("RowNumber List must be set in JScrollPane around this Table!");
        }
    }

    /**
     * 将行头加入到JScrollPane里面
     * 
     * @param scroll
     */
    public void addRowHeaderToScroll(JScrollPane scroll,
            boolean isAddRowNumber, boolean isAddCheckBox,int checkBoxMode) {
        // Each call builds a fresh row header table and replaces the scroll pane's row header view
        // and upper-left corner.
        viewRowNumber = isAddRowNumber;
        addCheckBox = isAddCheckBox;
        rowHeader = getRowHeader(isAddRowNumber, isAddCheckBox,checkBoxMode);
        // Removing the previous listener stops repeated calls from stacking listeners on the
        // model.
        if (checkListListerner != null) {
            this.getModel().removeTableModelListener(checkListListerner);
        }
        checkListListerner = new TableModelListener() {
            // The count is taken when the listener is created; the header is refreshed only when a
            // model event changes the row count, e.g. from 10 to 12 rows, since the header reads
            // its row count from this table.
            int size = GTable.this.getRowCount();

            public void tableChanged(TableModelEvent e) {
                if (GTable.this.getRowCount() != size) {
                    size = GTable.this.getRowCount();
                    rowHeader.updateUI();
                    rowHeader.repaint();
                }
            }
        };
        this.getModel().addTableModelListener(checkListListerner);
        scroll.setRowHeaderView(rowHeader);
        scroll.getRowHeader().setBackground(Color.WHITE);
        // The header table's own column header goes into the upper-left corner, so the select-all
        // checkbox sits above the checkbox column.
        scroll.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, rowHeader.getTableHeader());
    }

    /**
     * 设置行头,这里的行头不是在表头上面的，而是在最前的一列。这一列为有多列时，就是一个rowheader
     */
    private JTable getRowHeader(boolean isAddRowNumber, boolean isAddCheckBox,int checkBoxMode) {
        // A new column model is built on each call, but countListModel is created only once, so
        // later rebuilds keep the affect flag and ticks from the first call.
        rowHanderColumnModel = new DefaultTableColumnModel();
        if (countListModel == null) {
            countListModel = new RowHeaderListModel(this,checkBoxMode==TABLE_AFFECT_CHECKBOX);
        }
        // Both columns are always added at width 0 and only the requested ones are widened below,
        // so a hidden number column still exists and the checkbox column keeps view index 1.
        TableColumn column1 = rowHanderNumberColumn();
        TableColumn column2 = checkBoxColumn();
        rowHanderColumnModel.addColumn(column1);
        rowHanderColumnModel.addColumn(column2);
        rowHeader = new JTable(countListModel, rowHanderColumnModel);
        if (isAddRowNumber) {
            column1.setWidth(29);
            column1.setPreferredWidth(30);
        }
        if (isAddCheckBox) {
            column2.setWidth(29);
            column2.setPreferredWidth(30);
            // The select-all listener moves from the previous header to the newly built one.
            if(selectAllListener!=null){
                selectAllListener.header.removeMouseListener(selectAllListener);
            }
            // The cast holds because checkBoxColumn installs a SelectAllCheckBoxRenderer as this
            // column's header renderer.
            SelectAllCheckBoxRenderer renderer=(SelectAllCheckBoxRenderer)column2.getHeaderRenderer();
            selectAllListener=new SelectedAllHeaderListener(rowHeader.getTableHeader(),renderer);
            rowHeader.getTableHeader().addMouseListener(selectAllListener);
        }
        // Sharing the main table's selection model makes a row selected in either table show as
        // selected in both.
        rowHeader.setSelectionModel(getSelectionModel());
        // The width is the sum of both preferred widths, e.g. 30 + 30 = 60 with numbers and
        // checkboxes, or 0 + 30 = 30 with checkboxes only.
        rowHeader.setPreferredScrollableViewportSize(new Dimension(column1
                .getPreferredWidth()
                + column2.getPreferredWidth(), -1));
        rowHeader.setOpaque(false);
        rowHeader.setBackground(defaultBackgound);
        // 设置行高
        rowHeader.setRowHeight(getRowHeight());
        // 这里是禁用默认的大小调整行为
        rowHeader.setAutoResizeMode(AUTO_RESIZE_OFF);
        JTableHeader header=rowHeader.getTableHeader();
        // Resizing and reordering stay off so the checkbox column keeps view index 1, which
        // isRowCheched, checkAll, clearCheck and the select-all listener depend on.
        header.setResizingAllowed(false);
        header.setReorderingAllowed(false);
        header.setDefaultRenderer(new DefaultRowNumberHeaderRenderer());
        addCheckBox = isAddCheckBox;
        viewRowNumber = isAddRowNumber;
        // Records the mode that removeSelectedData, getSelectedData and the select-all listener
        // consult.
        rowHeaderCheckMode=checkBoxMode;
        return rowHeader;
    }

    /**
     * 设置序列号列
     */
    private TableColumn rowHanderNumberColumn() {
        // Its cells show RowHeaderListModel column 0, the 1-based row numbers.
        TableColumn column = TableUtils.columnFactory(null, "rownumColumn", 0, 1);
        DefaultTableCellRenderer headerNumberRenderer = new RowNumberRenderer();
        headerNumberRenderer.setHorizontalAlignment(JLabel.CENTER);
        headerNumberRenderer.setBackground(defaultBackgound);
        headerNumberRenderer.setForeground(new JLabel().getForeground());
        column.setCellRenderer(headerNumberRenderer);
        column.setMinWidth(0);// 将行头的第一列设为0
        column.setPreferredWidth(0);
        column.setWidth(0);
        return column;
    }

    private TableColumn checkBoxColumn() {
        TableColumn column2 = TableUtils.columnFactory(null, "selectColumn", 1, 2);
        // Cells paint ticks with CheckBoxRenderer, while the header paints the select-all state
        // with SelectAllCheckBoxRenderer.
        CheckBoxRenderer columnRenderer = new CheckBoxRenderer();
        columnRenderer.setBackground(defaultBackgound);
        column2.setCellRenderer(columnRenderer);
        SelectAllCheckBoxRenderer re = new SelectAllCheckBoxRenderer();
        re.setHorizontalAlignment(JLabel.CENTER);
        re.setHorizontalTextPosition(JLabel.CENTER);
        column2.setHeaderRenderer(re);
        // 这里为了防治第一列为BOOLEAN同时为行头的时候的全选按钮点击时被编辑。
        column2.setCellEditor(new HeaderCheckBoxEditor());
        column2.setMinWidth(0);// 将行头的选框列设为0
        column2.setPreferredWidth(0);
        column2.setWidth(0);
        return column2;
    }

    /**
     * DefaultTableCellRenderer paints unselected cells with the last colour passed to
     * setBackground, so resetting it before each call keeps number cells at defaultBackgound.
     */
    class RowNumberRenderer extends DefaultTableCellRenderer {

        public RowNumberRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.setBackground(defaultBackgound);
            return super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
        }
    }

    /**
     * 行头的选框渲染器
     */
    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

        private Color unselectedBackground = null;

        public CheckBoxRenderer() {
            setHorizontalAlignment(JCheckBox.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                // The selection colour goes through super so it is not remembered as the
                // unselected background.
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(unselectedBackground == null ? table
                        .getBackground() : unselectedBackground);
            }
            setSelected((value == null) ? false
                    : ((Boolean) value).booleanValue());
            return this;
        }

        // 覆盖该方法，为了确定背景色只框架后续的渲染中始终使用该颜色，避因列表的反复渲染而导致背景色的不正确
        public void setBackground(Color background) {
            super.setBackground(background);
            unselectedBackground = background;
        }
    }

    /**
     * Row count always equals the main table's; ticks are bits by row index, so a row whose bit
     * was never set reads as false.
     */
    class RowHeaderListModel extends AbstractTableModel {

        public static final int INTEGER_COLUMN = 0;

        public static final int BOOLEAN_COLUMN = 1;

        private int columnCount = 1;

        private BitSet value = new BitSet();

        private JTable table = null;

        private boolean affectHeader = false;

        /**
		 * 设置rowheader的是否影响表格选中
		 * @param mainTable
		 * @param affect
		 */
        RowHeaderListModel(JTable mainTable, boolean affect) {
            super();
            table = mainTable;
            setAffectHeader(affect);
        }

        public void setAffectHeader(boolean affect) {
            affectHeader = affect;
            if (affectHeader) {
                // A new listener is added each time this runs with true; a later false call only
                // stops those listeners acting, through the flag they check.
                table.getSelectionModel().addListSelectionListener(
                        new ListSelectionListener() {

                            public void valueChanged(ListSelectionEvent e) {
                                if (affectHeader) {
                                    // Each selection change discards all ticks and sets exactly
                                    // the selected rows, e.g. selecting rows 2 and 5 leaves only
                                    // bits 2 and 5 set.
                                    value.clear();
                                    int[] selectedRows = table
                                            .getSelectedRows();
                                    for (int i = 0; i < selectedRows.length; i++) {
                                        value.set(selectedRows[i], true);
                                    }
                                }
                            }

                        });
            }
        }

        public Class getColumnClass(int columnIndex) {
            Class c;
            if (columnIndex == INTEGER_COLUMN) {
                c = Integer.class;
            } else {
                c = Boolean.class;
            }
            return c;
        }

        public int getSize() {
            return GTable.this.getRowCount();
        }

        public void setColumnCount(int count) {
            this.columnCount = count;
        }

        public int getColumnCount() {
            return columnCount;
        }

        public int getRowCount() {
            return GTable.this.getRowCount();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                // Row 0 shows as "1", row 9 as "10".
                return Integer.toString(rowIndex + 1);
            } else {
                return value.get(rowIndex) ? Boolean.TRUE : Boolean.FALSE;
            }
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (columnIndex == BOOLEAN_COLUMN) {
                // Only column 1 is stored, and aValue must be a Boolean; no change event is fired,
                // so callers repaint the header themselves, as the select-all listener does.
                value.set(rowIndex, ((Boolean) aValue).booleanValue());
            }
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == BOOLEAN_COLUMN;
        }
    }

    /**
     * 这个监听，是用来做点击TableHeader的时候，如果点中的是选框列，则全选或全消
     */
    class SelectedAllHeaderListener extends MouseAdapter {

        /**
         * The header is kept so getRowHeader can detach this listener when it builds a new header.
         */
        JTableHeader header;

        SelectAllCheckBoxRenderer renderer;

        SelectedAllHeaderListener(JTableHeader header,
                SelectAllCheckBoxRenderer renderer) {
            super();
            this.header = header;
            this.renderer = renderer;
        }
        
        /**
         * Any edit in the header table is stopped first, so an unfinished checkbox edit cannot
         * write over the bulk change made on release.
         */
        public void  mousePressed(MouseEvent e){
            header.repaint();
            if(header.getTable().isEditing()){
                header.getTable().getCellEditor().stopCellEditing();
            }
        }

        public void mouseReleased(MouseEvent e) {
            // Only a release over view column 1, the checkbox column, acts; any other column
            // returns at once.
            int column = header.getTable().columnAtPoint(e.getPoint());
            switch (column) {
            case 1:
                break;
            default:
                return;
            }
            // The renderer's own selected flag is the toggle state and single ticks never update
            // it; in TABLE_NOT_AFFECT_CHECKBOX mode header rows and ticks change directly,
            // otherwise changing the main selection is enough, since the shared selection model
            // and RowHeaderListModel's listener carry it to the ticks.
            if (!renderer.isSelected()) {//如果没有被选中
                renderer.setSelected(true);
                if (rowHeaderCheckMode == TABLE_NOT_AFFECT_CHECKBOX) {
                    GTable.this.rowHeader.selectAll();
                    GTable.this.checkAll();
                } else {
                    GTable.this.selectAll();
                }
            } else {
                renderer.setSelected(false);
                if (rowHeaderCheckMode == TABLE_NOT_AFFECT_CHECKBOX) {
                    GTable.this.rowHeader.clearSelection();
                    GTable.this.clearCheck();
                } else {
                    GTable.this.clearSelection();
                }
            }
            GTable.this.rowHeader.repaint();
            header.repaint();
        }
    }

    /**
     * Ignores the cell value and returns itself, so the header shows the ticked state kept by
     * SelectedAllHeaderListener.
     */
    class SelectAllCheckBoxRenderer extends JCheckBox implements
            TableCellRenderer {

        public SelectAllCheckBoxRenderer() {
            setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,
                    defaultBackgound, defaultBackgound.darker()));
            setBorderPainted(true);
            setHorizontalAlignment(JLabel.CENTER);
            setHorizontalTextPosition(JLabel.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            return this;
        }
    }

    /**
     * 默认的列头渲染器
     *
     */
    private class DefaultRowNumberHeaderRenderer extends DefaultTableCellRenderer{
        
        public DefaultRowNumberHeaderRenderer(){
            super();
            setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,defaultBackgound,defaultBackgound.darker()));
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // Text, centring and background are set only when the table has a header, and the
            // height is matched to the table's row height.
            if(table!=null){
                JTableHeader tableHeader = table.getTableHeader();
                if(tableHeader != null){
                    this.setText((value == null) ? "" : value.toString());
                    this.setHorizontalAlignment(JLabel.CENTER);
                    this.setBackground(defaultBackgound);
                    this.setSize(getWidth(),table.getRowHeight());
                }
            }
            return this;
        }
    }
    
    /**
     * 为了实现全选和全消的按钮提供的专用编辑器
     *
     */
    static class HeaderCheckBoxEditor extends DefaultCellEditor{
        /**
         * Each instance has its own checkbox, on which only this editor's delegate is registered.
         */
        private final JCheckBox checkBox;
        public HeaderCheckBoxEditor(){
            super(new JCheckBox());
            // getComponent returns the JCheckBox passed to super, so the cast holds.
            checkBox=(JCheckBox)getComponent();
            checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        }
        
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            // Selected rows take the table's selection colour while editing; others keep
            // defaultBackgound.
            if(isSelected){
                checkBox.setBackground(table.getSelectionBackground());
            }else{
                checkBox.setBackground(defaultBackgound);
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row,
                    column);
        }
    }
    
    public boolean isSelectCheckMode() {
        return isSelectCheckMode;
    }

    /**
     * @return Returns the rowHeader.
     */
    public JTable getRowHeader() {
        // Null until addRowNumberColumn, generateCheckBox or addRowHeaderToScroll has built a
        // header.
        return rowHeader;
    }

    /**
     * @return Returns the id.
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Adds only the checkbox column; mode decides whether ticks follow the main selection, and
     * TableException is thrown when the table is not yet the view of a JScrollPane viewport.
     */
    public void generateCheckBox(int mode) throws TableException {
        if ((this.getParent() instanceof JViewport)
                && (this.getParent().getParent() instanceof JScrollPane)) {
            addRowHeaderToScroll((JScrollPane) this.getParent().getParent(),
                    false, true,mode);
        } else {
            throw new TableException("check box must be set in JScrollPane around this Table!");
        }
    }

}
