// Stand-in for the outside report engine's class com.fr.base.KeyValuePair.
package com.fr.base;

import java.io.Serializable;

/** A key and its value; shows as its value. */
public class KeyValuePair implements Serializable {
    private Object key;
    private Object value;

    public KeyValuePair() {
    }

    public KeyValuePair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String toString() {
        return value == null ? "" : value.toString();
    }
}
