// Stand-in for the outside report engine's class com.fr.data.util.function.AverageFunction.
package com.fr.data.util.function;

public class AverageFunction implements DataFunction {
    private int count = 0;
    private double sum = 0;

    public void addData(Object value) { if (value instanceof Number) { sum += ((Number) value).doubleValue(); count++; } }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getResult() { return count == 0 ? null : Double.valueOf(sum / count); }
    public void reset() { sum = 0; count = 0; }
}
