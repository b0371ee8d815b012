/*
 * Maps each key to a LinkedList of values, keeping keys in insertion order through a
 * LinkedHashMap. Lookups of a missing key return the shared immutable empty list. The index-based
 * methods walk the keys in insertion order to turn a position into a key.
 */
package com.milatec.pf.reportcy.common.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapList implements java.io.Serializable {
    /**
     * Insertion order here is what getKeyByIndex and getFirst depend on.
     */
    protected Map table = new LinkedHashMap(); // 所有绑定

    public MapList() {
    }

    /**
     * 根据key返回对象的关联集合。无关联，返回空列表
     */

    public List getList(Object key) {
        // Collections.EMPTY_LIST is immutable, so callers must not add to a result that came back
        // empty.
        if (key == null) {
            return Collections.EMPTY_LIST;
        }
        Object obj = table.get(key);
        if (obj == null) {

            return Collections.EMPTY_LIST;
        }
        // Returns the stored list itself, so changes to it show up in the map.
        return (List) obj;

    }

    /**
     * 加入对象与值得关联
     */

    public boolean add(Object key, Object object) {
        // Null keys and null values are rejected with false; the first value for a key creates its
        // list.
        if (key == null || object == null) {
            return false;
        }

        Object obj = table.get(key);

        List list = null;
        if (obj == null) {
            list = new LinkedList();
            list.add(object);
            table.put(key, list);
        } else {
            list = (List) obj;
            list.add(object);
        }
        return true;
    }

    public void clear() {
        table.clear();
    }

    public boolean containsKey(Object key) {
        return table.containsKey(key);
    }

    public Set keySet() {
        return table.keySet();
    }

    public Object remove(Object key) {
        return table.remove(key);
    }

    public int size() {
        return table.size();
    }

//	 覆盖
    public void put(Object key, List value) {
        // Replaces the whole list for the key.
        table.put(key, value);
    }

    public void addAll(Object key, List value) {
        if (key == null || value == null) {
            return;
        }
        List l = getList(key);
        // An empty result may be the immutable EMPTY_LIST, so a fresh list is used. A non-empty
        // existing list is appended to and stored again under the key.
        if (l.isEmpty())
            l = new LinkedList();
        l.addAll(value);
        put(key, l);

    }


    /**
     * Keys whose list size is greater than elementCount, or also equal when the flag is set. For
     * example, with sizes a=1, b=2, c=3 and count 2, the result is [c], or [b,c] with the flag
     * set.
     */
    public List getObjectKeyByCountMoreThan(int elementCount, boolean isEauqlsCount) {
        Map aa = table;
        List list = new LinkedList();
        for (Iterator iter = keySet().iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            List listVal = getList(key);
            int size = listVal.size();
            if (size > elementCount) {
                list.add(key);
                continue;
            }
            if (isEauqlsCount && size == elementCount) {
                list.add(key);
                continue;
            }
        }
        return list;
    }

    public String toString() {
        StringBuffer str = new StringBuffer(keySet() + "\n");
        for (Iterator iter = keySet().iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            List list = getList(key);
            str.append(key).append("=").append(list).append("\n");
        }
        return str.toString();
    }

    public List getFirst() {
        return getListByKeyIndex(0);
    }

    /**
     * -1 or an index past the last key gives the empty list.
     */
    public List getListByKeyIndex(int keyIndex) {
        if (keyIndex == -1)
            return Collections.EMPTY_LIST;
        Object key = getKeyByIndex(keyIndex);
        if (null == key)
            return Collections.EMPTY_LIST;
        return getList(key);
    }

    // 根据keyIndex位置取key
    public Object getKeyByIndex(int keyIndex) {
        if (keyIndex == -1)
            return null;

        // Linear walk over the keys; negative indexes other than -1 never match and give null.
        Iterator it = table.keySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            Object key = it.next();
            if (i == keyIndex)
                return key;
            i++;
        }
        return null;
    }
}
