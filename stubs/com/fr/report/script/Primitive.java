// Stand-in for the outside report engine's class com.fr.report.script.Primitive.
package com.fr.report.script;

public class Primitive {
    public static final Primitive ERROR_NAME = new Primitive("#NAME?");
    public static final Primitive NULL = new Primitive("NULL");
    private String name;

    public Primitive() {}
    private Primitive(String name) { this.name = name; }
    public String toString() { return name; }
}
