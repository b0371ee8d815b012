// Stand-in for the outside report engine's class com.fr.report.script.AbstractNameSpace.
package com.fr.report.script;

public abstract class AbstractNameSpace implements NameSpace {
    public Function getMethod(String a0, Calculator a1) { return null; }
}
