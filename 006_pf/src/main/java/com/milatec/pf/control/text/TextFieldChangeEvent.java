/*
 * Carries the source of a text change together with the field's text before and after it;
 * DefaultValueChangeTextFieldModel creates one per notification and hands it to every registered
 * listener.
 */
package com.milatec.pf.control.text;

import java.util.EventObject;

/**
 *
 * <p>Title: 输入框的值改变事件</p>
 *
 * <p>Description: 输入框的值改变事件</p>
 */
public class TextFieldChangeEvent extends EventObject {
    private static final long serialVersionUID = -7121389802361995633L;
    private String oldValue = null;
    private String newValue = null;

    /**
     *
     * @param source Object
     */
    public TextFieldChangeEvent(Object source) {
        // Leaves both values null.
        this(source, null, null);
    }

    /**
     *
     * @param source Object
     * @param oldValue String
     * @param newValue String
     */
    public TextFieldChangeEvent(Object source, String oldValue, String newValue) {
        super(source);
        // Either value may be null; the setters store them unchanged.
        setOldValue(oldValue);
        setNewValue(newValue);
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    /**
     * The getters are final while the setters can be overridden.
     */
    public final String getOldValue() {
        return oldValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public final String getNewValue() {
        return newValue;
    }
}
