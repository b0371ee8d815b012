/*
 * A data field that wraps a JComboBox over an FComboBoxModel, showing each item's name while
 * getValue and setValue work with the item's real value. Selection changes reach listeners through
 * the action listener installed in getEditor, which compares against lastValue so that only real
 * changes are fired. setRefModel swaps models and resets lastValue, while the text, index and item
 * methods pass straight through to the combo box.
 */
package com.milatec.pf.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * 下拉选择控件：显示名称，值是所选项的实际值
 */
public class FComboBox extends AbstractRefDataField {
    private static final long serialVersionUID = 1L;

    /**
     * Created lazily in getEditor; setRefModel and the other methods use it without a null check,
     * so getEditor must have run before the constructor's setRefModel call.
     */
    private JComboBox comboBox;

    private FComboBoxModel refModel;

    /** 最近一次通知的值 */
    private Object lastValue;

    public FComboBox() {
        allLayout();
        setRefModel(new DefaultFComboBoxModel());
    }

    public FComboBox(String title) {
        this();
        setTitle(title);
    }

    public JComponent getEditor() {
        if (comboBox == null) {
            comboBox = new JComboBox();
            comboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Object old = lastValue;
                    // Values are compared after blank(), so null, "" and "  " count as the same
                    // value; e.g. going from null to "A" fires (null, "A"), while going from null
                    // to "" fires nothing.
                    lastValue = getValue();
                    // 空白项与未选择是同一个值(空)
                    if (!blank(old).equals(blank(lastValue)))
                        fireValueChange(old, lastValue);
                }
            });
        }
        return comboBox;
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    public RefModel getRefModel() {
        return refModel;
    }

    /**
     * 设置数据模型，应为 FComboBoxModel
     */
    public void setRefModel(RefModel refModel) {
        // Any RefModel other than an FComboBoxModel fails this cast with a ClassCastException.
        this.refModel = (FComboBoxModel) refModel;
        comboBox.setModel(this.refModel);
        // Resetting lastValue to the new model's selection keeps the next user selection from
        // being compared with a value from the old model.
        lastValue = getValue();
    }

    /**
     * @param refModel "值#名称+值#名称" 形式的串
     */
    public void setRefModel(String refModel) {
        setRefModel(new DefaultFComboBoxModel(refModel));
    }

    /**
     * @param values 各项的值
     * @param names 各项的显示名称
     */
    public void setRefModel(Vector values, String[] names) {
        setRefModel(new DefaultFComboBoxModel(values, names));
    }

    /**
     * @param values 各项的值，显示的就是值本身
     */
    public void setRefModel(Vector values) {
        setRefModel(new DefaultFComboBoxModel(values, null));
    }

    /**
     * 所选项的实际值，没有选择时为null
     */
    public Object getValue() {
        return refModel == null ? null : refModel.getSelectedRealValue();
    }

    private static String blank(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    /**
     * 选择实际值为 value 的项，找不到或为null时不选择任何项
     */
    public void setValue(Object value) {
        // -1 is the fallback, which clears the selection when value is null or no item matches.
        int index = -1;
        for (int i = 0; value != null && i < comboBox.getItemCount(); i++) {
            Object real = refModel.getRealValueAt(i);
            // Matching also by toString lets a String find an Integer real value and the reverse,
            // e.g. setValue("20") finds an item whose real value is 20; the first match wins.
            if (real != null && (real.equals(value) || real.toString().equals(value.toString()))) {
                index = i;
                break;
            }
        }
        comboBox.setSelectedIndex(index);
    }

    /**
     * 所选项的显示名称
     */
    public String getText() {
        Object item = comboBox.getSelectedItem();
        return item == null ? null : item.toString();
    }

    /**
     * 选择显示名称为 text 的项
     */
    public void setText(String text) {
        // Display strings are compared exactly; when nothing matches, the current selection is
        // left unchanged, unlike setValue.
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            if (String.valueOf(comboBox.getItemAt(i)).equals(text)) {
                comboBox.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * 在 index 处插入一项
     */
    public void insertItemAt(Object value, String name, int index) {
        comboBox.insertItemAt(new FComboBoxItem(name, value), index);
    }

    public void insertItemAt(Object value, int index) {
        comboBox.insertItemAt(new FComboBoxItem(value), index);
    }

    public int getItemsCount() {
        return comboBox.getItemCount();
    }

    public void removeAllItems() {
        comboBox.removeAllItems();
    }

    public Object getSelectedItem() {
        return comboBox.getSelectedItem();
    }

    public int getSelectedIndex() {
        return comboBox.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        comboBox.setSelectedIndex(index);
    }

    /**
     * 可否直接输入值（不在列表中的值）；能否选择由 setEnabled 决定
     */
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        comboBox.setEditable(editable);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        comboBox.setEnabled(enabled);
    }

    /**
     * 给下拉框本身加焦点监听
     */
    public void addDataFieldFocusListener(FocusListener listener) {
        // The listener goes on the inner JComboBox rather than on this field's container.
        comboBox.addFocusListener(listener);
    }
}
