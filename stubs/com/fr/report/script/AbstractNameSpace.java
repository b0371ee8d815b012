// Stand-in for the outside report engine's class com.fr.report.script.AbstractNameSpace.
package com.fr.report.script;

public abstract class AbstractNameSpace implements NameSpace {
    private Object parent;

    public Function getMethod(String a0, Calculator a1) { return null; }
    public Object getParent() { return parent; }
    public void setParent(NameSpace v) { parent = v; }
}
