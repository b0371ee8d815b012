// Stand-in for the outside report engine's class com.fr.report.script.FunctionManager.
package com.fr.report.script;

import java.util.ArrayList;
import java.util.List;

public class FunctionManager {
    private List functionDefList = new ArrayList();

    public void addFunctionDef(FunctionDef a0) { functionDefList.add(a0); }
    public FunctionDef getFunctionDef(int a0) { return (FunctionDef) functionDefList.get(a0); }
    public int getFunctionDefCount() { return functionDefList.size(); }
    public void removeFunctionDef(int i) { functionDefList.remove(i); }
}
