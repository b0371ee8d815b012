// Stand-in for the outside report engine's class com.fr.report.script.FunctionManager.
package com.fr.report.script;

public class FunctionManager {
    public void addFunctionDef(FunctionDef a0) {}
    public FunctionDef getFunctionDef(int a0) { return null; }
    public int getFunctionDefCount() { return 0; }
    public void removeFunctionDef(int a0) {}
}
