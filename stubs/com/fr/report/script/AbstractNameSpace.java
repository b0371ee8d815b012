// Stand-in for the outside report engine's class com.fr.report.script.AbstractNameSpace.
package com.fr.report.script;

public abstract class AbstractNameSpace implements NameSpace {
    private NameSpace parent;

    public Function getMethod(String a0, Calculator a1) { return null; }
    public NameSpace getParent() { return parent; }
    public Object getVariable(String a0, Calculator a1) { return null; }
    public void setParent(NameSpace v) { parent = v; }
}
