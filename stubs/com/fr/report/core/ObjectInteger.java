// Stand-in for the outside report engine's class com.fr.report.core.ObjectInteger.
package com.fr.report.core;

public class ObjectInteger {
    public ObjectInteger() {}
    public ObjectInteger(int a0) {}
}
