// Stand-in for the outside report engine's class com.fr.data.util.function.MaxFunction.
package com.fr.data.util.function;

public class MaxFunction implements DataFunction {
    private Comparable max = null;

    public void addData(Object value) { if (value instanceof Comparable && (max == null || ((Comparable) value).compareTo(max) > 0)) max = (Comparable) value; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getResult() { return max; }
    public void reset() { max = null; }
}
