/*
 * A data field whose editor is a single JCheckBox and whose value is a Boolean; each check or
 * uncheck is reported through fireValueChange, and setValue turns Booleans, strings and null into
 * the selected state.
 */
package com.milatec.pf.control;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * 复选控件，值为 Boolean
 */
public class FCheckBox extends AbstractDataField {
    private static final long serialVersionUID = 1L;

    /**
     * Created lazily by getEditor; getValue, both setValue overloads, setEditable and setEnabled
     * use it without a null check, so getEditor must have run first.
     */
    private JCheckBox checkBox;

    public FCheckBox() {
        allLayout();
    }

    public FCheckBox(String title) {
        allLayout();
        setTitle(title);
    }

    public JComponent getEditor() {
        if (checkBox == null) {
            checkBox = new JCheckBox();
            checkBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // The old value is taken as the opposite of the new state, since a checkbox
                    // has only two states, e.g. unchecking reports true then false.
                    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                    fireValueChange(Boolean.valueOf(!selected), Boolean.valueOf(selected));
                }
            });
        }
        return checkBox;
    }

    public Object getValue() {
        return Boolean.valueOf(checkBox.isSelected());
    }

    /**
     * 接受 Boolean，或字符串 "1"/"true"（选中）与其他（不选中）；null 为不选中
     */
    public void setValue(Object value) {
        // A Boolean is applied directly; anything else is trimmed and compared ignoring case for
        // "true", so " TRUE " and "1 " select the box while "yes" or "0" clear it.
        if (value instanceof Boolean)
            setValue(((Boolean) value).booleanValue());
        else
            setValue(value != null && ("1".equals(value.toString().trim())
                    || "true".equalsIgnoreCase(value.toString().trim())));
    }

    public void setValue(boolean value) {
        checkBox.setSelected(value);
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        checkBox.setEnabled(editable);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }
}
