// Stand-in for the outside report engine's class com.fr.data.util.function.DateFunction.
package com.fr.data.util.function;

import java.util.Date;

public class DateFunction implements DataFunction {
    private Date last = null;

    public void addData(Object value) { if (value instanceof Date && (last == null || ((Date) value).after(last))) last = (Date) value; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public Object getResult() { return last; }
    public void reset() { last = null; }
}
