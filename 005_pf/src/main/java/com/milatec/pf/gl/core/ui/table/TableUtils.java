/*
 * Static helpers that build a JTable with its column model, a row header list and a scroll pane,
 * and that change the rows a BeanTableModel holds. The row methods cast the table model to
 * BeanTableModel, so they need a table from buildJTable or one already filled by setTableData.
 * They change the list returned by getRows and fire the matching table events themselves.
 */
package com.milatec.pf.gl.core.ui.table;

import com.milatec.pf.gl.core.util.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** 
 *    类型名称  TableUtils
 *
 *    类名说明  table工具类
 */
public class TableUtils {

    /**
     *    方法名称    buildJTable
     *    功能描述    生成JTable
     *    参      数    final String[][] columnInfo,列信息
     *              final int[] editMode 每列的编辑方式(1文本框,2复选框),为null不允许编辑
     *    返 回 值 JTable
     */
    public static JTable buildJTable(final String[][] columnInfo, final int[] editMode) {
        JTable table = new JTable();
        table.setColumnModel(columnModelFactory(columnInfo, editMode));//设定显示在table的columnnModel
        // The custom column model is set first, and auto-creation is turned off before setModel,
        // so that JTable keeps these columns when the model is set instead of rebuilding them from
        // the model.
        table.setAutoCreateColumnsFromModel(false);
        new GSortManager(table);//table排序处理器
        table.setModel(new BeanTableModel(table));//设定显示在table的model
        return table;
    }

    /**
     *    方法名称    columnModelFactory
     *    功能描述    准备显示在table的columnModel
     *    参      数    final String[][] columnInfo,列信息
     *              final int[] editMode 每列的编辑方式,为null不允许编辑
     *    返 回 值 TableColumnModel
     */
    public static TableColumnModel columnModelFactory(final String[][] columnInfo, final int[] editMode) {
        DefaultTableColumnModel model = new DefaultTableColumnModel();
        if (columnInfo == null) return model;
        for (int i = 0; i < columnInfo.length; i++) {
            // Each entry gives the id at [0] and the header at [1]. A non-null editMode needs at
            // least as many entries as columns. When editMode is null, -1 is passed and no editor
            // is set.
            model.addColumn(columnFactory(columnInfo[i][1], columnInfo[i][0], i, editMode == null ? -1 : editMode[i]));
        }
        return model;
    }

    /**
     *    方法名称    columnModelFactory
     *    功能描述    准备显示在table的columnModel
     *    参      数    final Map columnInfo,列信息(key为列ID,value为列名)
     *              final int[] editMode 每列的编辑方式,为null不允许编辑
     *    返 回 值 TableColumnModel
     */
    public static TableColumnModel columnModelFactory(final Map columnInfo, final int[] editMode) {
        DefaultTableColumnModel model = new DefaultTableColumnModel();
        if (columnInfo == null) return model;
        Set skey = columnInfo.keySet();
        int i = 0;
        Iterator iter = skey.iterator();
        while (iter.hasNext()) {
            String id = (String) iter.next();
            // Column order and model indices follow the map's key iteration order, so a map
            // without a fixed order gives no fixed column order.
            model.addColumn(columnFactory((String) columnInfo.get(id), id, i, editMode == null ? -1 : editMode[i]));
            i++;
        }
        return model;
    }

    public static TableColumn columnFactory(String header, String id, int modelIndex, int editModel) {
        TableColumn column = new TableColumn();
        column.setHeaderValue(header);//列名
        column.setIdentifier(id);//列ID
        column.setModelIndex(modelIndex);//设定显示在table的model的column序号
        column.setPreferredWidth(UiUtil.getScreenDivWidth(0.09375));//列宽
        // Any editModel other than 1 or 2 leaves the column without its own editor.
        if (editModel == 1) column.setCellEditor(new DefaultCellEditor(new JTextField()));//单元格属性--编辑
        if (editModel == 2) column.setCellEditor(new DefaultCellEditor(new JCheckBox()));//单元格属性--编辑
        return column;
    }

    /**
     *    方法名称    rowModelFactory
     *    功能描述    准备显示在table的rowModel--本方案中JList生成实现model用
     *    参      数    final String[][] rowInfo,行信息
     *    返 回 值 TableRowModel
     */
    public static TableRowModel rowModelFactory(final String[][] rowInfo) {
        return new TableRowModel(rowInfo);
    }

    public static JList rowHeaderFactory(final String[][] rowInfo, JTable table) {
        // The model reads rowInfo on each call and fires no change events, so later edits to the
        // array show only when the list repaints.
        ListModel lm = new AbstractListModel() {
            public int getSize() {
                return rowInfo.length;
            }

            public Object getElementAt(int index) {
                return rowInfo[index][1];
            }
        };

        JList rowHeader = new JList(lm);//表头显示
        rowHeader.setFixedCellWidth(150);//列宽
        // Row height is copied once, so later changes to the table's row height do not reach the
        // header.
        rowHeader.setFixedCellHeight(table.getRowHeight());//行高
        rowHeader.setBackground(table.getBackground());
        rowHeader.setCellRenderer(new RowHeaderRenderer(table));//用自定义的renderer

        rowHeader.setBackground(table.getTableHeader().getBackground());
        return rowHeader;
    }

    public static JScrollPane buildTableScrollPane(JTable table) {
        JScrollPane paneInnerTable = new JScrollPane();
        paneInnerTable.setViewportView(table);
        return paneInnerTable;
    }

    /**
     *    方法名称    setTableData
     *    功能描述    给table填充数据
     *    参      数    JTable table
     *              List data,填充进table的数据
     *    返 回 值 void
     */
    public static void setTableData(JTable table, List data) {
        //BeanTableModel与绑定的Table双向关联
        BeanTableModel model = null;
        // A table without a BeanTableModel gets a new one. Otherwise the existing model is cleared
        // and reused, so listeners already on it stay attached.
        if (!(table.getModel() instanceof BeanTableModel)) {
            model = new BeanTableModel(table);
            table.setModel(model);
        } else {
            model = (BeanTableModel) table.getModel();
            model.clear();
        }
        // The LinkedList copy keeps later changes to the caller's list out of the table. A null
        // data list throws NullPointerException.
        model.setRows(new LinkedList(data));

        model.setTable(table);
        model.fireTableDataChanged();
    }

    public static List getAllRowObjects(JTable table) {
        return ((BeanTableModel) table.getModel()).getRows();
    }

    public static List getSelectedRowObjects(JTable table) {
        return getSelectedRowObjects(table, table.getSelectedRows());
    }


    public static List getSelectedRowObjects(JTable table, int[] indices) {
        List selectedRows = new ArrayList();
        BeanTableModel model = (BeanTableModel) table.getModel();
        // Only as many indices as the table has rows are read. With 5 indices and 3 rows, the
        // first three are used. Indices are used as model positions with no view-to-model
        // conversion.
        for (int i = 0; i < indices.length && i < table.getRowCount(); i++) {
            selectedRows.add(model.getRows().get(indices[i]));
        }
        return selectedRows;
    }

    public static void setSelectedRow(JTable table, int[] indexs) {
        ListSelectionModel model = table.getSelectionModel();
        for (int i = 0; i < indexs.length; i++) {
            // Each index is added to the current selection, and nothing already selected is
            // cleared.
            model.addSelectionInterval(indexs[i], indexs[i]);
        }
    }

    public static Object getSingleSelectionRowObject(JTable table) {
        BeanTableModel model = (BeanTableModel) table.getModel();
        // Uses the anchor, not the lead, of the selection. Gives null when there is no anchor (-1)
        // or it lies past the last row.
        int rowIndex = table.getSelectionModel().getAnchorSelectionIndex();
        if (rowIndex > -1 && rowIndex < table.getRowCount()) {
            return model.getRows().get(rowIndex);
        }
        return null;
    }


    public static void removeTableData(JTable table, int[] rows) {
        // Sorts the caller's array in place.
        Arrays.sort(rows);

        BeanTableModel model = (BeanTableModel) table.getModel();
        List dataRows = model.getRows();
        int j = rows.length - 1;
        // remove from the end; fire one delete event per run of consecutive rows
        for (int i = rows.length - 1; i > -1; i--) {
            dataRows.remove(rows[i]);
            if (i == 0 || rows[i] - rows[i - 1] != 1) {
                model.fireTableRowsDeleted(rows[i], rows[j]);
                j = i - 1;
            }
        }
        // A full data-changed event follows the per-run deletes, so listeners refresh all rows.
        model.fireTableDataChanged();
    }

    public static void removeTableData(JTable table) {
        BeanTableModel model = (BeanTableModel) table.getModel();
        int rowsNum = model.getRowCount();
        model.clear();
        // An empty model still fires a delete for (0,0).
        model.fireTableRowsDeleted(0, rowsNum - 1 < 0 ? 0 : rowsNum - 1);
    }

    public static void insertTableData(JTable table, List list, int startIndex) {
        BeanTableModel model = (BeanTableModel) table.getModel();
        List dataRows = model.getRows();
        // Inserting from the last item backwards at the same index keeps the list's order.
        // Inserting [a,b] at 3 puts b at 3, then a at 3, giving a,b. An empty list fires an insert
        // for (start, start-1).
        for (int i = list.size() - 1; i > -1; i--) {
            dataRows.add(startIndex, list.get(i));
        }
        model.fireTableRowsInserted(startIndex, startIndex + list.size() - 1);
    }

    public static void insertTableData(JTable table, List list) {
        insertTableData(table, list, table.getRowCount());
    }

    public static void insertTableData(JTable table, Object object, int rowIndex) {
        List list = new ArrayList();
        list.add(object);
        insertTableData(table, list, rowIndex);
    }

    public static void insertTableData(JTable table, Object object) {
        insertTableData(table, object, table.getRowCount());
    }


    public static void transportSelectedRow(JTable src, JTable target) {
        int[] rows = src.getSelectedRows();
        if (rows == null || rows.length == 0) {
            return;
        }
        // The row objects are read before removal, because removing shifts the indices.
        List selectedData = getSelectedRowObjects(src);
        removeTableData(src, rows);
        insertTableData(target, selectedData);
        Arrays.sort(rows);
        // After removal the row at the first removed index is selected, or the one before it when
        // that index is now past the end. Removing {4,5} from 6 rows leaves 4 rows, so row 3 is
        // selected. Emptying the table gives -1, so nothing is selected.
        int selectedIndex = (rows[0] < src.getRowCount()) ? rows[0] : rows[0] - 1;
        if (selectedIndex >= 0) {
            src.setRowSelectionInterval(selectedIndex, selectedIndex);
        }
    }
}
