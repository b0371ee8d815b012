// Stand-in for the outside report engine's class com.fr.base.KeyValuePair.
package com.fr.base;

public class KeyValuePair {
    private Object key;
    private Object value_;

    public KeyValuePair() {}
    public KeyValuePair(Object a0, Object a1) {}
    public Object getKey() { return key; }
    public Object getValue() { return value_; }
    public void setKey(Object v) { key = v; }
    public void setValue(Object v) { value_ = v; }
}
