// Stand-in for the outside report engine's class com.fr.report.script.FunctionDef.
package com.fr.report.script;

public class FunctionDef {
    private String description;
    private String name;

    public FunctionDef() {}
    public FunctionDef(String name, String description) { this.name = name; this.description = description; }
    public String getDescription() { return description; }
    public String getName() { return name; }
}
