/*
 * A data field that shows one radio button per item of a DefaultFComboBoxModel inside a BoxLayout
 * panel. setRefModel rebuilds the buttons and a fresh ButtonGroup; clicks and setValue both go
 * through changed, which fires a value change only when the selected real value differs from
 * lastValue. Buttons are enabled only while the field is both editable and enabled.
 */
package com.milatec.pf.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 单选按钮组：按参照模型 "值#名称+值#名称" 生成各个单选按钮，值为所选按钮的值
 */
public class FRadioGroup extends AbstractRefDataField {
    private static final long serialVersionUID = 1L;

    private JPanel radioPanel;

    private ButtonGroup group = new ButtonGroup();

    /**
     * Parallel to the model: the button at index i stands for the item at index i.
     */
    private JRadioButton[] buttons = new JRadioButton[0];

    private DefaultFComboBoxModel refModel = new DefaultFComboBoxModel();

    /**
     * Defaults to BoxLayout.X_AXIS, which is 0; the value is passed straight to BoxLayout, where
     * Y_AXIS is 1.
     */
    private int radioLayout = BoxLayout.X_AXIS;

    /** 最近一次通知的值 */
    private Object lastValue;

    public FRadioGroup() {
        allLayout();
    }

    /**
     * @param radioLayout 0 横向排列，1 纵向排列
     */
    public FRadioGroup(String title, int radioLayout) {
        allLayout();
        setTitle(title);
        setRadioLayout(radioLayout);
    }

    public JComponent getEditor() {
        if (radioPanel == null) {
            radioPanel = new JPanel();
            radioPanel.setLayout(new BoxLayout(radioPanel, radioLayout));
        }
        return radioPanel;
    }

    /**
     * 排列方向：0 横向，1 纵向
     */
    public void setRadioLayout(int radioLayout) {
        this.radioLayout = radioLayout;
        radioPanel.setLayout(new BoxLayout(radioPanel, radioLayout));
        radioPanel.revalidate();
    }

    public RefModel getRefModel() {
        return refModel;
    }

    public void setRefModel(RefModel refModel) {
        // Any other RefModel type fails this cast with a ClassCastException.
        this.refModel = (DefaultFComboBoxModel) refModel;
        radioPanel.removeAll();
        // A new group ensures the removed old buttons no longer take part in the one-selected
        // rule.
        group = new ButtonGroup();
        buttons = new JRadioButton[this.refModel.getSize()];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new JRadioButton(String.valueOf(this.refModel.getElementAt(i)));
            buttons[i].setEnabled(isEditable() && isEnabled());
            buttons[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    changed();
                }
            });
            group.add(buttons[i]);
            radioPanel.add(buttons[i]);
        }
        // The rebuilt buttons start with nothing selected, and lastValue is reset without firing
        // an event.
        lastValue = null;
        radioPanel.revalidate();
        radioPanel.repaint();
    }

    /**
     * @param refModel "值#名称+值#名称" 形式的串
     */
    public void setRefModel(String refModel) {
        setRefModel(new DefaultFComboBoxModel(refModel));
    }

    private void changed() {
        Object old = lastValue;
        lastValue = getValue();
        // Null-safe comparison: a change from null to a value, or between unequal values, fires,
        // while selecting the already selected button again fires nothing.
        if (old == null ? lastValue != null : !old.equals(lastValue))
            fireValueChange(old, lastValue);
    }

    public Object getValue() {
        for (int i = 0; i < buttons.length; i++)
            if (buttons[i].isSelected())
                return refModel.getRealValueAt(i);
        return null;
    }

    /**
     * 选中值为 value 的按钮；找不到或为null时都不选中
     */
    public void setValue(Object value) {
        int index = refModel.indexOfValue(value);
        // A negative index clears every button in the group.
        if (index < 0)
            group.clearSelection();
        else
            buttons[index].setSelected(true);
        // Needed because setSelected and clearSelection do not fire action events, so without this
        // call a change made from code would never be reported.
        changed();
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        for (int i = 0; i < buttons.length; i++)
            buttons[i].setEnabled(editable && isEnabled());
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < buttons.length; i++)
            buttons[i].setEnabled(enabled && isEditable());
    }

    protected void setFocusNow() {
        // Focuses the first button even if another one is selected; with no buttons nothing
        // happens.
        if (buttons.length > 0)
            buttons[0].requestFocus();
    }
}
