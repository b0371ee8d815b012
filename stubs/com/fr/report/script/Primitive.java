// Stand-in for the outside report engine's class com.fr.report.script.Primitive.
package com.fr.report.script;

public class Primitive {
    public static final int ERROR_NAME = 1;
    public static final int NULL = 2;
}
