// Stand-in for the outside report engine's class com.fr.data.util.SortOrder.
package com.fr.data.util;

public class SortOrder {
    public SortOrder() {}
    public SortOrder(int a0) {}
}
