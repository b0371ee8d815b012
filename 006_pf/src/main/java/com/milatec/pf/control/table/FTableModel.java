/*
 * Provides a Swing table model over a list of row objects, which may be maps or beans, with one
 * column per FTableColumnItem entry. Each column's id serves as both the header text and the
 * property name that MapBeanWrapper reads or writes on a row. Row and cell changes fire the
 * matching AbstractTableModel events so attached tables refresh. A row's check state is kept in
 * its "isCheck" property, which setData, the checkbox methods and setAllCheckBoxsSelected share.
 */
package com.milatec.pf.control.table;

import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class FTableModel extends AbstractTableModel {
    public static final long serialVersionUID = -1L;
    /**
     * Starts null, so getRowCount reports 0 until setData, addRow or addBlankRow supplies a list.
     */
    private List dataList = null;
    /**
     * Order here is the column order the table sees, and each entry's id must match a property
     * name on the row objects.
     */
    private List columnList = new ArrayList();

    public FTableModel() {
    }

    /**
     * 设置列头对象集合
     * @param columnList List
     */
    public void setColumnList(List columnList) {
        this.columnList = columnList;
    }
    /**
     * 获取列头对象集合
     * @return List
     */
    public List getColumnList() {
        return columnList;
    }

    /**
     * 获取数据行数
     * @return int
     */
    public int getRowCount() {
        if (dataList != null) {
            return this.dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取数据列数
     * @return int
     */
    public int getColumnCount() {
        if (columnList != null) {
            return columnList.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取指定数据列的列头名称
     * @param column int
     * @return String
     */
    public String getColumnName(int column) {
        // An index at or beyond the column count yields an empty header instead of an exception.
        if(column>=columnList.size()){
          return "";
        }
        FTableColumnItem item =(FTableColumnItem)columnList.get(column);
        return item.getId();
    }

    /**
     * 根据数据列的列头名称查找相关数据列索引，重名时返回第一个匹配的列
     * @param columnName String
     * @return int
     */
    public int findColumn(String columnName) {
        FTableColumnItem item = null;
        // Scans in column order and returns the first id match, or -1 when no column has that id.
        for (int i = 0; i < columnList.size(); i++) {
            item = (FTableColumnItem) columnList.get(i);
            if (columnName.equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取指定数据行、数据列的数据
     * @param rowIndex int
     * @param columnIndex int
     * @return Object
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object obj = dataList.get(rowIndex);
        FTableColumnItem item = null;

        // A column index past the configured columns gives a null cell instead of failing.
        if (columnIndex < columnList.size()) {
            item = (FTableColumnItem) columnList.get(columnIndex);
            String fieldName = item.getId();

            Object sRet = MapBeanWrapper.getPropertyValue(obj, fieldName);

            return sRet;
        }

        return null;
    }

    /**
     * 增加新数据列对象到数据列集中
     * @param item FTableColumnItem
     * @return int
     */
    public int addColumn(FTableColumnItem item) {
        // Ids must stay unique: a duplicate id returns -1 and leaves the list unchanged, otherwise
        // the new column's index is returned, for example 3 when three columns already exist.
        for (int i = 0; i < columnList.size(); i++) {
            if( ( (FTableColumnItem) columnList.get(i)).getId().equals(item.getId())) {
                return -1;
            }
        }
        columnList.add(item);
        return columnList.size() - 1;
    }

    /**
     * 移除指定的数据列对象
     * @param item FTableColumnItem
     */
    public void removeColumn(FTableColumnItem item) {
        // Matches by id rather than by object identity and stops after the first match.
        for (int i = 0; i < columnList.size(); i++) {
            if( ( (FTableColumnItem) columnList.get(i)).getId().equals(item.getId())) {
                columnList.remove(i);
                break;
            }
        }
    }

    /**
     * 设置数据集
     * @param dataList List
     */
    public void setData(List dataList, boolean isCheck) {
        // With isCheck true, the rows are copied into a new list and each row's "isCheck" is reset
        // to false. The row objects themselves are shared with the caller's list, and a null
        // argument gives an empty list. With isCheck false, the caller's list, or null, is kept as
        // is.
        if (!isCheck) {
            this.dataList = dataList;
        } else {
            this.dataList = new ArrayList();
            Object obj = null;
            for (int i = 0; dataList != null && i < dataList.size(); i++) {
                obj = dataList.get(i);
                MapBeanWrapper.setPropertyValue(obj, "isCheck", new Boolean(false));
                this.dataList.add(obj);
            }
        }
        this.fireTableDataChanged();
    }
    /**
     * 获取当前数据表格数据集
     * @return List
     */
    public List getData() {
        return this.dataList;

    }

    /**
     * 指定行和列是否可编辑
     * @param rowIndex int
     * @param columnIndex int
     * @return boolean
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Editability depends only on the column; the row index plays no part.
        return ( (FTableColumnItem) columnList.get(columnIndex)).isEditable();
    }

    /**
     * 设置指定行列的数据值
     * @param aValue Object
     * @param rowIndex int
     * @param columnIndex int
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Writes the value under the column id on the row object and fires an update for that
        // single cell only.
        FTableColumnItem item = (FTableColumnItem) columnList.get(columnIndex);
        String fieldName = item.getId();
        Object obj = dataList.get(rowIndex);
        MapBeanWrapper.setPropertyValue(obj, fieldName, aValue);
        this.fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * 插入空行
     */
    public void addBlankRow() {
        // A blank row is an XMLData map with an empty string stored under every current column id.
        Map map = new XMLData();
        for (int i = 0; i < columnList.size(); i++) {
            String sName = ( (FTableColumnItem) columnList.get(i)).getId();
            map.put(sName, "");
        }
        if (dataList == null) {
            dataList = new ArrayList();
        }
        dataList.add(map);
        this.fireTableDataChanged();
    }

    /**
     * 在指定位置插入空行
     */
    public void addBlankRow(int index) {
        // An index at or past the end appends instead, so with two rows an index of 5 puts the
        // blank row at position 2.
        if(dataList == null || index>=dataList.size()){
            this.addBlankRow();
        }else{
            Map map = new XMLData();
            for (int i = 0; i < columnList.size(); i++) {
                String sName = ( (FTableColumnItem) columnList.get(i)).getId();
                map.put(sName, "");
            }
            if (dataList == null) {
                dataList = new ArrayList();
            }
            dataList.add(index,map);
            this.fireTableDataChanged();
        }
    }


    /**
     * 添加数据行
     * @param map Map
     */
    public void addRow(Map map) {
        if (dataList == null) {
            dataList = new ArrayList();
        }
        dataList.add(map);
        this.fireTableDataChanged();
    }

    public void addRow(Map map, int index){
        if (dataList == null) {
            dataList = new ArrayList();
        }
        // Index follows List.add rules, from 0 up to the current row count.
        dataList.add(index, map);
        this.fireTableDataChanged();

    }

    /**
     * 修改数据行
     * @param map Map
     * @param index int
     */
    public void modifyRow(Map map, int index) {
        // Only the keys present in the given map are written onto the existing row; other
        // properties keep their values.
        Object obj = dataList.get(index);
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            Object value = map.get(key);
            MapBeanWrapper.setPropertyValue(obj, key.toString(), value);
        }
        this.fireTableDataChanged();

    }

    /**
     * 删除数据行
     * @param index int
     */
    public void deleteRow(int index) {
        // An index past the last row is ignored without firing any event.
        if (index >= dataList.size()) {
            return;
        }
        dataList.remove(index);
        this.fireTableDataChanged();
    }

    public void setCheckBoxSelectedAtRow(int rowIndex, boolean isSelected) {
       Object recordObj = dataList.get(rowIndex);
       // Stores a Boolean so that isCheckBoxSelectedAtRow reads it back directly.
       MapBeanWrapper.setPropertyValue(recordObj, "isCheck", new Boolean(isSelected));
       // 通知监听者该行已更新，使勾选状态立即生效
       this.fireTableRowsUpdated(rowIndex, rowIndex);
    }

    /**
     * Any non-Boolean, non-empty value counts as checked, so a string "0" stored under "isCheck"
     * reads as selected.
     */
    public boolean isCheckBoxSelectedAtRow(int rowIndex) {
        Object recordObj = dataList.get(rowIndex);
        Object obj = MapBeanWrapper.getPropertyValue(recordObj, "isCheck");
        if (obj == null || obj.equals("")) { //返回值为空，默认为未勾选

            return false;
        } else {
            if (obj instanceof Boolean) { //当isCheck为Boolean类型时，判断结果值并返回

                return ( (Boolean) obj).booleanValue();
            } else { //isCheck非Boolean类型时，有值默认为勾选中，返回true

                return true;
            }
        }
    }

    public void setAllCheckBoxsSelected(boolean isSelected) {
        Object obj = null;
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            obj = dataList.get(i);
            // Overwrites "isCheck" on every row, and then a single full data-change event
            // refreshes the whole table at once.
            MapBeanWrapper.setPropertyValue(obj, "isCheck", new Boolean(isSelected));
        }
        this.fireTableDataChanged();
    }
}
