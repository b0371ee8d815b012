// Stand-in for the outside report engine's class com.fr.data.util.function.MinFunction.
package com.fr.data.util.function;

public class MinFunction implements DataFunction {
    private Comparable min = null;

    public void addData(Object value) { if (value instanceof Comparable && (min == null || ((Comparable) value).compareTo(min) < 0)) min = (Comparable) value; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getResult() { return min; }
    public void reset() { min = null; }
}
