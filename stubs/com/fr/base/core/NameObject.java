// Stand-in for the outside report engine's class com.fr.base.core.NameObject.
package com.fr.base.core;

/** An object with a name and a display name. */
public class NameObject extends NameDisplayName {
    private Object object;

    public NameObject() {
    }

    public NameObject(String name, Object object) {
        this(name, name, object);
    }

    public NameObject(String name, String displayName, Object object) {
        super(name, displayName);
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
