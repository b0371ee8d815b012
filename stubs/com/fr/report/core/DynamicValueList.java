// Stand-in for the outside report engine's class com.fr.report.core.DynamicValueList.
package com.fr.report.core;

public class DynamicValueList {
    private double defaultValue;

    public DynamicValueList() {}
    public DynamicValueList(double a0) {}
    public double get(int a0) { return 0; }
    public double getDefaultValue() { return defaultValue; }
    public int getLastIndex() { return 0; }
    public double getRangeValue(int a0, int a1) { return 0; }
    public void set(int a0, double a1) {}
    public void setDefaultValue(double v) { defaultValue = v; }
}
