/*
 * Forms a keyed tree of display values. Each node holds a key, a value and a lazily created map of
 * children sorted by key string. add attaches a direct child unless that key is already one of its
 * children. getItem searches depth-first from this node, and remove deletes the first match it
 * meets.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.layout;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

class EnumItem {
    public String key;
    public String value;

    /**
     * Stays null until the first add and is never reset afterwards, so hasChild remains true even
     * after every child is removed.
     */
    private Map enumItems = null;

    public EnumItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void add(String key, String value) {
        if (enumItems == null) {
            enumItems = new TreeMap();
        }

        // A duplicate key under the same parent is ignored, and the first value is kept.
        if (enumItems.get(key) == null) {
            EnumItem item = new EnumItem(key, value);
            enumItems.put(key, item);

            System.out.println("add: parent key:" + this.key + " " + "key:" + key);
        }
    }

    public boolean hasChild() {
        if (enumItems != null) {
            return true;
        }

        return false;
    }

    public Map getChilds() {
        return enumItems;
    }

    /**
     * 以当前结点为父，递归获取item
     * @param key String
     * @return EnumItem
     */
    public EnumItem getItem(String key) {
        if (this.key != null && this.key.compareTo(key) == 0) {
            return this;
        } else {
            if (enumItems != null) {
                Iterator it = enumItems.keySet().iterator();
                while (it.hasNext()) {
                    EnumItem item = (EnumItem) enumItems.get(it.next());
                    EnumItem ret = item.getItem(key);
                    if (ret != null) {
                        return ret;
                    }
                }
            }
            return null;
        }
    }

    public boolean remove(String key) {
        if (enumItems == null) {
            return false;
        }
        Iterator it = enumItems.keySet().iterator();
        while (it.hasNext()) {
            EnumItem item = (EnumItem) enumItems.get(it.next());
            // Each child is checked before its own subtree is searched, and removing a matching
            // child drops its whole subtree with it.
            if (item.key.compareTo(key) == 0) {
                enumItems.remove(item.key);
                return true;
            }
            if (item.remove(key)) {
                return true;
            }
        }

        return false;
    }

    public String toString() {
        return value;
    }
}
