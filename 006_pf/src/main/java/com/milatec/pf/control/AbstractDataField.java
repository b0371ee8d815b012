/*
 * Base Swing panel for input fields: a title JLabel and an editor supplied by the subclass are
 * placed side by side by a DataFieldLayout. allLayout must run before the editor exists for
 * focusing. Later changes to the title position, proportion or adapting flag are forwarded to the
 * layout and followed by revalidate. The value is only stored here, and subclasses report changes
 * to listeners through fireValueChange.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.Tools;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 数据输入控件的基类：左边是标题，右边是输入部件（由子类的 getEditor 给出）。
 * 值改变时子类调用 fireValueChange 通知监听者。
 */
public abstract class AbstractDataField extends JPanel implements DataField, UIControl {
    private static final long serialVersionUID = 1L;

    private String id;

    private Control parent;

    private Object value;

    private boolean editable = true;

    private boolean is_must_input = false;

    private String titlePosition = "LEFT";

    private JLabel titleLabel = new JLabel();

    /**
     * Cached result of getEditor, filled by the first allLayout call; null until then.
     */
    private JComponent editor;

    private DataFieldLayout layout = new DataFieldLayout();

    /**
     * A plain list: duplicates are kept, and removeValueChangeListener drops only the first equal
     * entry.
     */
    private List listeners = new ArrayList();

    /**
     * 输入部件
     */
    public abstract JComponent getEditor();

    /**
     * 把标题和输入部件放到控件上，子类在构造时调用一次
     */
    public void allLayout() {
        // removeAll also removes the components from the layout in use, so a second allLayout call
        // leaves no stale first or second entry.
        removeAll();
        // The layout must be installed before the adds: Container.add(String, Component) hands the
        // name to the current layout, which is how DataFieldLayout learns which component is first
        // and which is second.
        setLayout(layout);
        if (editor == null)
            editor = getEditor();
        add("first", titleLabel);
        add("second", editor);
        layout.reversed = "RIGHT".equalsIgnoreCase(titlePosition);
        revalidate();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Control getParentControl() {
        return parent;
    }

    public void setParentControl(Control parent) {
        this.parent = parent;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * 让输入部件获得焦点
     */
    public void setFocus() {
        // Delegates to setFocusNow, which subclasses can override; before allLayout there is no
        // editor, and nothing happens.
        setFocusNow();
    }

    protected void setFocusNow() {
        if (editor != null)
            editor.requestFocus();
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public boolean isTitleVisible() {
        return titleLabel.isVisible();
    }

    public void setTitleVisible(boolean titleVisible) {
        // Revalidated because DataFieldLayout gives no space to hidden components, so a hidden
        // title leaves the editor the full width.
        titleLabel.setVisible(titleVisible);
        revalidate();
    }

    /**
     * 标题在输入部件的左边（LEFT）还是右边（RIGHT）
     */
    public void setTitlePosition(String position) {
        this.titlePosition = position;
        layout.reversed = "RIGHT".equalsIgnoreCase(position);
        // Only RIGHT changes the label alignment, to LEFT so the text sits next to the editor;
        // other values keep whatever alignment the label already had.
        if ("RIGHT".equalsIgnoreCase(position))
            titleLabel.setHorizontalAlignment(JLabel.LEFT);
        revalidate();
    }

    /**
     * 标题所占宽度的比例
     */
    public void setProportion(float proportion) {
        // Fraction of the inner width given to the title, e.g. 0.3 of 200 pixels is 60; it is not
        // used while title adapting is on.
        layout.setDivider(proportion);
        revalidate();
    }

    /**
     * 为真时标题按其文字的宽度显示，不按比例
     */
    public void setTitleAdapting(boolean titleAdapting) {
        layout.setTitleAdapter(titleAdapting);
        revalidate();
    }

    public Color getTitleColor() {
        return titleLabel.getForeground();
    }

    public void setTitleColor(String titleColor) {
        titleLabel.setForeground(Tools.stringToColor(titleColor));
    }

    public void setTitleFont(Font font) {
        titleLabel.setFont(font);
    }

    public boolean is_must_input() {
        return is_must_input;
    }

    public void setIs_must_input(boolean is_must_input) {
        this.is_must_input = is_must_input;
    }

    public void addValueChangeListener(ValueChangeListener listener) {
        listeners.add(listener);
    }

    public void removeValueChangeListener(ValueChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 通知监听者值已改变
     */
    public void fireValueChange(Object oldValue, Object newValue) {
        ValueChangeEvent event = new ValueChangeEvent(this, oldValue, newValue);
        // The loop runs over a snapshot array, so a listener that adds or removes listeners during
        // its callback does not disturb it; listeners are called in registration order, and one
        // added twice is called twice.
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++)
            ((ValueChangeListener) all[i]).valueChanged(event);
    }
}
