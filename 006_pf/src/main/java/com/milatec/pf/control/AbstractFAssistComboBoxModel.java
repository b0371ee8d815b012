/*
 * List model for an assist combo box whose items come from a query: setDataSource runs the
 * subclass's excuteQuery and then resetComboBoxData, which hands the results to setRefModel. All
 * list and selection calls are forwarded to an inner DefaultFComboBoxModel that setRefModel
 * replaces. This outer model fires the list events its own listeners see.
 */
package com.milatec.pf.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * 从数据源查出记录作为下拉项的模型。子类在 excuteQuery 中查出 data，在 resetComboBoxData
 * 中用 setRefModel 把记录变为下拉项。
 */
public abstract class AbstractFAssistComboBoxModel extends AbstractListModel implements
        FAssistComboBoxModel {
    private static final long serialVersionUID = 1L;

    /** 查出的记录 */
    public List data;

    /** 数据源 */
    public String dataSource;

    /** 显示名称取的字段 */
    public String[] nameField;

    /** 实际值取的字段 */
    public String pkField;

    /** 级次取的字段 */
    public String level;

    private String coaId;

    private String searchCondition = "";

    private Map ctrlElementValues;

    /**
     * Replaced as a whole by setRefModel rather than edited in place; it starts empty.
     */
    private DefaultFComboBoxModel items = new DefaultFComboBoxModel();

    public AbstractFAssistComboBoxModel() {
    }

    /**
     * 按数据源等条件查出 data
     */
    public abstract void excuteQuery();

    /**
     * 把 data 变为下拉项
     */
    public abstract void resetComboBoxData();

    public String getDataSource() {
        return dataSource;
    }

    /**
     * 设置数据源后重新查询并生成下拉项
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
        // Order matters: the query must fill data before resetComboBoxData turns it into items.
        excuteQuery();
        resetComboBoxData();
    }

    public List getData() {
        // Created lazily so that callers of getData never get null, though the public field itself
        // can still be null.
        if (data == null)
            data = new ArrayList();
        return data;
    }

    public String getCoaId() {
        return coaId;
    }

    public void setCoaId(String coaId) {
        this.coaId = coaId;
    }

    public String getSearchCondition() {
        return searchCondition;
    }

    public void setSearchCondition(String searchCondition) {
        this.searchCondition = searchCondition;
    }

    public Map getCtrlElementValues() {
        return ctrlElementValues;
    }

    public void setCtrlElementValues(Map ctrlElementValues) {
        this.ctrlElementValues = ctrlElementValues;
    }

    /**
     * 用值与显示名称两个平行数组生成下拉项
     */
    public void setRefModel(Vector values, String[] names) {
        // The old size is taken before the replacement so the removed range can be reported: 3 old
        // and 5 new items fire removed 0..2, then added 0..4, and the size checks avoid a range
        // ending at -1. The new inner model selects its first item, as
        // DefaultComboBoxModel.addElement does, so an earlier selection is dropped.
        int old = items.getSize();
        items = new DefaultFComboBoxModel(values, names);
        if (old > 0)
            fireIntervalRemoved(this, 0, old - 1);
        if (items.getSize() > 0)
            fireIntervalAdded(this, 0, items.getSize() - 1);
    }

    public int getSize() {
        return items.getSize();
    }

    public Object getElementAt(int index) {
        return items.getElementAt(index);
    }

    public Object getSelectedItem() {
        return items.getSelectedItem();
    }

    /**
     * 接受下拉项本身，或某项的实际值；都不是时不选择任何项
     */
    public void setSelectedItem(Object item) {
        // A plain value is looked up by real value through indexOfValue, which also compares
        // string forms, so passing "2" selects an item whose value is the Integer 2; when nothing
        // matches, the selection is cleared.
        if (item != null && !(item instanceof FComboBoxItem)) {
            int index = items.indexOfValue(item);
            item = index < 0 ? null : items.getElementAt(index);
        }
        items.setSelectedItem(item);
        // The range -1..-1 is the Swing signal that the selection changed rather than the
        // contents.
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedRealValue() {
        return items.getSelectedRealValue();
    }

    public Object getRealValueAt(int index) {
        return items.getRealValueAt(index);
    }

    public String getNameByValue(Object value) {
        return items.getNameByValue(value);
    }

    public Object[] getValueByName(String name) {
        return items.getValueByName(name);
    }
}
