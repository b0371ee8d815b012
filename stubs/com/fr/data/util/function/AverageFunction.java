// Stand-in for the outside report engine's class com.fr.data.util.function.AverageFunction.
package com.fr.data.util.function;

public class AverageFunction implements DataFunction {
    public void addData(Object a0) {}
    public Object clone() throws CloneNotSupportedException { try { return super.clone(); } catch (CloneNotSupportedException e) { throw new InternalError(e); } }
    public Object getResult() { return null; }
    public void reset() {}
}
