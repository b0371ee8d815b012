// Stand-in for the outside report engine's class com.fr.data.util.function.CountFunction.
package com.fr.data.util.function;

public class CountFunction implements DataFunction {
    private int count = 0;

    public void addData(Object value) { if (value != null) count++; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getResult() { return Integer.valueOf(count); }
    public void reset() { count = 0; }
}
