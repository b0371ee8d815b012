// Stand-in for the outside report engine's class com.fr.report.core.ObjectInteger.
package com.fr.report.core;

public class ObjectInteger {
    private int value;

    public ObjectInteger() {}
    public ObjectInteger(int value) { this.value = value; }
    public int getValue() { return value; }
}
