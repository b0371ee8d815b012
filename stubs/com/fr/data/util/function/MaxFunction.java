// Stand-in for the outside report engine's class com.fr.data.util.function.MaxFunction.
package com.fr.data.util.function;

public class MaxFunction implements DataFunction {
    public void addData(Object a0) {}
    public Object clone() throws CloneNotSupportedException { try { return super.clone(); } catch (CloneNotSupportedException e) { throw new InternalError(e); } }
    public Object getResult() { return null; }
    public void reset() {}
}
