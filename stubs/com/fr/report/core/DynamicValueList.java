// Stand-in for the outside report engine's class com.fr.report.core.DynamicValueList.
package com.fr.report.core;

import java.io.Serializable;
import java.util.TreeMap;

/** Values by index (column widths or row heights); an index never set has the default value. */
public class DynamicValueList implements Serializable, Cloneable {
    private double defaultValue;
    private TreeMap values = new TreeMap();

    public DynamicValueList() {
    }

    public DynamicValueList(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double get(int index) {
        Double v = (Double) values.get(Integer.valueOf(index));
        return v == null ? defaultValue : v.doubleValue();
    }

    public void set(int index, double value) {
        values.put(Integer.valueOf(index), Double.valueOf(value));
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The highest index that has a value of its own, or -1. */
    public int getLastIndex() {
        return values.isEmpty() ? -1 : ((Integer) values.lastKey()).intValue();
    }

    /** The sum of the values from index from (included) to index to (excluded). */
    public double getRangeValue(int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += get(i);
        }
        return sum;
    }

    /** Shifts the values at index and after it one place up, leaving index at the default. */
    public void insert(int index) {
        TreeMap shifted = new TreeMap();
        for (Object k : values.keySet()) {
            int i = ((Integer) k).intValue();
            shifted.put(Integer.valueOf(i >= index ? i + 1 : i), values.get(k));
        }
        values = shifted;
    }

    /** Drops the value at index and shifts the later ones one place down. */
    public void remove(int index) {
        TreeMap shifted = new TreeMap();
        for (Object k : values.keySet()) {
            int i = ((Integer) k).intValue();
            if (i != index) {
                shifted.put(Integer.valueOf(i > index ? i - 1 : i), values.get(k));
            }
        }
        values = shifted;
    }

    public Object clone() {
        try {
            DynamicValueList copy = (DynamicValueList) super.clone();
            copy.values = new TreeMap(values);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
