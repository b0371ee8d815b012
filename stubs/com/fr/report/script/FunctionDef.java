// Stand-in for the outside report engine's class com.fr.report.script.FunctionDef.
package com.fr.report.script;

public class FunctionDef {
    public FunctionDef() {}
    public FunctionDef(String a0, String a1) {}
    public String getDescription() { return null; }
    public String getName() { return null; }
}
