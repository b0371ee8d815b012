// Stand-in for the outside report engine's class com.fr.data.util.SortOrder.
package com.fr.data.util;

public class SortOrder {
    private int order;

    public SortOrder() {}
    public SortOrder(int order) { this.order = order; }
    public int getOrder() { return order; }
}
