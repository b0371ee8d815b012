/*
 * Wraps a Number so that a total cell can be used as a Number itself, with every numeric
 * conversion returning zero while nothing is held.
 */
package com.milatec.pf.control.table;

/**
 * 合计数据
 */
public class SumRowValueTypes extends Number {
    private static final long serialVersionUID = 1L;
    
    private Number object = null;

    public SumRowValueTypes() {
    }
    
    public SumRowValueTypes(Number object) {
         setObject(object);
    }
    
    public double doubleValue() {
        if (object == null) {
        return 0.0d;
        } else {
        return object.doubleValue();
        }
    }

    public float floatValue() {
        if (object == null) {
        return 0.0f;
        } else {
        return object.floatValue();
        }
    }

    public int intValue() {
        if (object == null) {
        return 0;
        } else {
        return object.intValue();
        }
    }

    public long longValue() {
        if (object == null) {
        return 0L;
        } else {
        return object.longValue();
        }
    } 

    public Object getObject() {
        return object;
    }

    /**
     * A null argument is stored as Double 0, so after any call here the field is non-null and the
     * conversions above skip their zero branch; only the no-arg constructor leaves the field null.
     */
    public void setObject(Number object) {
        if (object == null) {
        this.object = new Double(0);
        } else {
        this.object = object;
        }
    }

    /**
     * Returns null, not the text "null", while the field is still null, which only happens after
     * the no-arg constructor.
     */
    public String toString() {
        if (object == null) {
        return null;
        } else {
        return object.toString();
        }
    }
}
