// Stand-in for the outside report engine's class com.fr.data.util.function.SumFunction.
package com.fr.data.util.function;

public class SumFunction implements DataFunction {
    private double sum = 0;

    public void addData(Object value) { if (value instanceof Number) sum += ((Number) value).doubleValue(); }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getResult() { return Double.valueOf(sum); }
    public void reset() { sum = 0; }
}
