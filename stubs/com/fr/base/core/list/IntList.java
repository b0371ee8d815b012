// Stand-in for the outside report engine's class com.fr.base.core.list.IntList.
package com.fr.base.core.list;

public class IntList {
    public void add(int a0) {}
    public int size() { return 0; }
    public int[] toArray() { return null; }
}
