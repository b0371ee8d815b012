/*
 * Combo box model whose entries are FComboBoxItem objects pairing a display name with a real
 * value. Lookups by value go through indexOfValue, which also matches by string form. Lookups by
 * name compare each item's string form. Selection handling is inherited unchanged from
 * DefaultComboBoxModel, which selects the first element added to an empty model.
 */
package com.milatec.pf.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * 下拉框的数据模型：每项是一个 FComboBoxItem（显示名称与实际值）。
 * 可由 "值#名称+值#名称" 形式的串，或由值与名称两个平行的数组构造。
 */
public class DefaultFComboBoxModel extends DefaultComboBoxModel implements FComboBoxModel {
    private static final long serialVersionUID = 1L;

    public DefaultFComboBoxModel() {
        super();
    }

    /**
     * @param refModel 如 "1#一级+2#二级"；"#" 表示值和名称都为空的一项
     */
    public DefaultFComboBoxModel(String refModel) {
        super();
        if (refModel == null || refModel.length() == 0)
            return;
        // Split on +, so names cannot contain it; split also drops empty pieces at the end.
        String[] items = refModel.split("\\+");
        for (int i = 0; i < items.length; i++) {
            // Only the first # separates, so 1#a#b gives value 1 and name a#b; a piece without #
            // uses the same text as both value and name.
            int pos = items[i].indexOf('#');
            if (pos < 0)
                addElement(new FComboBoxItem(items[i], items[i]));
            else
                addElement(new FComboBoxItem(items[i].substring(pos + 1), items[i].substring(0, pos)));
        }
    }

    /**
     * @param values 各项的实际值
     * @param names 各项的显示名称，与 values 一一对应
     */
    public DefaultFComboBoxModel(Vector values, String[] names) {
        super();
        for (int i = 0; values != null && i < values.size(); i++) {
            // Missing names fall back to the value's string form, e.g. values [1, 2] with names
            // ["A"] give items A and 2; a null values vector gives an empty model.
            String name = names != null && i < names.length ? names[i] : String.valueOf(values.get(i));
            addElement(new FComboBoxItem(name, values.get(i)));
        }
    }

    /**
     * 在 index 处插入一项
     */
    public void insertElementAt(Object value, String name, int index) {
        insertElementAt(new FComboBoxItem(name, value), index);
    }

    public int getItemsCount() {
        return getSize();
    }

    public Object getSelectedRealValue() {
        Object item = getSelectedItem();
        // A selection that is not an FComboBoxItem, such as text typed into an editable box, is
        // returned as it is; no selection gives null.
        return item instanceof FComboBoxItem ? ((FComboBoxItem) item).getValue() : item;
    }

    public Object getRealValueAt(int index) {
        Object item = getElementAt(index);
        return item instanceof FComboBoxItem ? ((FComboBoxItem) item).getValue() : item;
    }

    /**
     * 值的显示名称；值按 equals 或字符串相同比较，找不到时返回null
     */
    public String getNameByValue(Object value) {
        int index = indexOfValue(value);
        // The item's string form serves as its name.
        return index < 0 ? null : String.valueOf(getElementAt(index));
    }

    /**
     * 显示名称为 name 的各项的值
     */
    public Object[] getValueByName(String name) {
        List values = new ArrayList();
        for (int i = 0; i < getSize(); i++) {
            // A null name matches nothing and yields an empty array; several items with the same
            // name all contribute their values.
            if (String.valueOf(getElementAt(i)).equals(name))
                values.add(getRealValueAt(i));
        }
        return values.toArray();
    }

    /**
     * 值所在项的序号，找不到时返回 -1
     */
    public int indexOfValue(Object value) {
        for (int i = 0; i < getSize(); i++) {
            Object real = getRealValueAt(i);
            // Matches the same reference, equals, or an equal toString, so Integer 1 finds an item
            // valued "1"; a null value matches only an item whose value is null, and the first
            // match wins.
            if (real == value || (real != null && value != null
                    && (real.equals(value) || real.toString().equals(value.toString()))))
                return i;
        }
        return -1;
    }
}
