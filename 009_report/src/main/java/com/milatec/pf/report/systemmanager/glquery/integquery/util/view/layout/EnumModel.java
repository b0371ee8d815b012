/*
 * Wraps an EnumItem tree under a root with a null key, whose value serves as the title. Every
 * lookup searches the whole tree from that root.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.layout;

public class EnumModel {

    private EnumItem root;

    public EnumModel() {
        root = new EnumItem(null, null);
    }

    public void setTitle(String title) {
        root.value = title;
    }

    public void add(String key, String value) {
        root.add(key, value);
    }

    public void add(String parentKey, String key, String value) {
        EnumItem parent = getItem(parentKey);
        if (parent != null) {
            parent.add(key, value);
        } else {
            // An unknown parent key puts the item at the top level instead of dropping it.
            root.add(key, value);
        }
    }

    public String GetValue(String key) {
        EnumItem item = getItem(key);
        if (item != null) {
            return item.value;
        }
        // A missing key yields an empty string rather than null.
        return "";
    }

    public void remove(String key) {
        root.remove(key);
    }

    public EnumItem getRoot() {
        return root;
    }

    /**
     * 以根结点递归获取item
     * @param key String
     * @return EnumItem
     */
    private EnumItem getItem(String key) {
        return root.getItem(key);
    }
}
