// Stand-in for the outside report engine's class com.fr.report.script.NameSpace.
package com.fr.report.script;

public interface NameSpace {
    Function getMethod(String a0, Calculator a1);
    Object getVariable(String a0, Calculator a1);
}
