/*
 * Sorts a BeanTableModel in place: sort pairs each row's cell value with its row object, sorts the
 * pairs with compareValue, and writes the row objects back into the model's row list.
 */
package com.milatec.pf.gl.core.ui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按某一列的值对 BeanTableModel 的行排序(直接重排模型的行列表)。
 * 可比较的值按其自然顺序，其它值按字符串，空值排在最前。
 */
public class TableSortor {

    private final BeanTableModel model;

    public TableSortor(BeanTableModel model) {
        this.model = model;
    }

    public void sort(final int column, final boolean isAscent) {
        int count = model.getRowCount();
        final List keyed = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            // Each value is read once, up front, so the comparator never calls back into the
            // model.
            keyed.add(new Object[]{model.getValueAt(i, column), model.getRows().get(i)});
        }
        Collections.sort(keyed, new Comparator() {
            public int compare(Object o1, Object o2) {
                int result = compareValue(((Object[]) o1)[0], ((Object[]) o2)[0]);
                // Collections.sort is stable, so rows with equal values keep their relative order
                // in both directions.
                return isAscent ? result : -result;
            }
        });
        List rows = model.getRows();
        for (int i = 0; i < count; i++) {
            rows.set(i, ((Object[]) keyed.get(i))[1]);
        }
    }

    private static int compareValue(Object v1, Object v2) {
        if (v1 == null || v2 == null) {
            // Null sorts first when ascending and last when descending.
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        // Comparables of the same class use their natural order; mixed classes such as Integer 10
        // and Long 9 compare as strings, where "10" comes before "9".
        if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
            return ((Comparable) v1).compareTo(v2);
        }
        return v1.toString().compareTo(v2.toString());
    }
}
