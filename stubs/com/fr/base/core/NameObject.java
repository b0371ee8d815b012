// Stand-in for the outside report engine's class com.fr.base.core.NameObject.
package com.fr.base.core;

public class NameObject extends NameDisplayName {
    private Object object;

    public NameObject() {}
    public NameObject(String a0, Object a1) {}
    public NameObject(String a0, String a1, Object a2) {}
    public Object getObject() { return object; }
    public void setName(String a0) {}
    public void setObject(Object v) { object = v; }
}
