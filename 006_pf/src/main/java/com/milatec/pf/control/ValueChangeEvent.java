/*
 * Event carrying a value change from its source, with the old and new value. Both are null when
 * the event is built from the source alone, and the setters can replace them later.
 */
package com.milatec.pf.control;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject {
    private static final long serialVersionUID = -662976116034944952L;

    private Object oldValue = null;
    private Object newValue = null;

    public ValueChangeEvent(Object source) {
        this(source, null, null);
    }

    public ValueChangeEvent(Object source, Object oldValue, Object newValue) {
        super(source);
        setOldValue(oldValue);
        setNewValue(newValue);
    }

    public void setOldValue(Object oldValue) {
        this.oldValue = oldValue;
    }

    public final Object getOldValue() {
        return oldValue;
    }

    public void setNewValue(Object newValue) {
        this.newValue = newValue;
    }

    public final Object getNewValue() {
        return newValue;
    }

}
