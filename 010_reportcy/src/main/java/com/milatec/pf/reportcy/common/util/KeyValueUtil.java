/*
 * Stores named properties as two parallel arrays, where a key's position in the key array gives
 * the position of its value in the value array. The getters find the first matching key and read
 * the value at the same index, falling back to null, 0 or false. setObjcetValue adds, replaces or
 * removes a key and returns the pair as {keys, values}, which the caller must store, because
 * either array may be replaced. readXML, writeXML and asXML move the pair to and from
 * "props"/"prop" XML.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 键值对
 */
public class KeyValueUtil {
    /**
     * Returns null both when the key is absent and when its stored value is null; otherwise
     * returns the value's text as given by StringEx.sNull.
     */
    public static String getStringValue(String propName, String[] keyIndex, Object[] result) {
        Object value = getObjectValue(propName, keyIndex, result);
        if (value == null) {
            return null;
        }
        return StringEx.sNull(value);
    }

    /**
     * A missing key or null value gives 0; otherwise the value's text is parsed with 0 passed to
     * StringEx.parseInt as the fallback.
     */
    public static int getIntValue(String propName, String[] keyIndex, Object[] result) {
        Object value = getObjectValue(propName, keyIndex, result);
        if (value == null) {
            return 0;
        }
        return StringEx.parseInt(value.toString(), 0);
    }

    public static boolean getBooleanValue(String propName, String[] keyIndex, Object[] result) {
        Object value = getObjectValue(propName, keyIndex, result);
        if (value == null) {
            return false;
        }
        return StringEx.parseBoolean(value.toString(), false);
    }

    /**
     * Linear search over keyIndex, so with duplicate keys the first one wins and later copies are
     * never read.
     */
    public static Object getObjectValue(String propName, String[] keyIndex, Object[] result) {
        if (keyIndex == null || result == null)
            return null;
        if (StringEx.isEmpty(propName))
            return null;
        if (propName == null)
            return null;
        String tmp = StringEx.sNull(propName);
        for (int i = 0; i < keyIndex.length; i++) {
            if (tmp.equals(keyIndex[i])) {
                // The value array may be shorter than the key array; a key with no matching slot
                // reads as null instead of throwing.
                if (i >= result.length)
                    return null;
                return result[i];
            }
        }
        return null;
    }

    //根据key值数组、value值数组和输入的key，value值来重新构造它们
    public static Object[] setObjcetValue(String key, Object value, String keyIndex[], Object result[]) {
        // A null key returns null rather than a pair. A non-null value appends or replaces; a null
        // value removes the key, and does nothing if the key is absent.
        if (key == null)
            return null;
        // index is -1 when the key is not yet present, which selects the append branch below.
        int index = ArrayUtils.indexOf(keyIndex, key);
        if (value != null) {
            // Append grows both arrays by one, e.g. keys [a,b], values [1,2], set c=3 gives
            // [a,b,c] and [1,2,3].
            if (index == -1 || keyIndex == null) {
                keyIndex = (String[]) ArrayUtils.add(keyIndex, key);
                if (result == null) {
                    result = ArrayUtils.add(result, value);
                } else {
                    // The values are copied through a list into a fresh Object[] one longer, so
                    // the caller's array is not written.
                    List list;
                    int length1 = result.length;
                    int listSize = length1 + 1;
                    list = new ArrayList(listSize);
                    for (int i = 0; i < length1; i++) {
                        list.add(i, result[i]);
                    }
                    list.add(length1, value);
                    result = new Object[listSize];
                    list.toArray(result);
                }

            } else {
                keyIndex[index] = key;
                if (result[index] != null && value != null) {
                    // 类型一致的不需要转换
                    if (!(result[index].getClass().equals(value.getClass()))) {
                        List list;
                        int length1 = result.length;
                        int listSize = length1;
                        list = new ArrayList(listSize);
                        for (int i = 0; i < length1; i++) {
                            if (i == index) {
                                list.add(i, value);
                            } else {
                                list.add(i, result[i]);
                            }
                        }
                        result = new Object[listSize];
                        list.toArray(result);
                    } else
                        result[index] = value;
                } else
                    result[index] = value;
            }
        } else if (index != -1) {
            // Removal. When the last key goes, both arrays become null rather than empty.
            keyIndex = (String[]) ArrayUtils.remove(keyIndex, index);
            if (keyIndex == null || keyIndex.length <= 0) {
                keyIndex = null;
                result = null;
            } else {
                // Rebuilds the values without the removed slot, e.g. keys [a,b,c], values [1,2,3],
                // removing b gives [a,c] and [1,3].
                List list;
                int length = result.length;
                int listSize = length - 1;
                list = new ArrayList(listSize);
                int tindex = 0;
                for (int i = 0; i < length; i++) {
                    if (index == i)
                        continue;
                    list.add(tindex, result[i]);
                    tindex++;
                }
                result = new Object[listSize];
                list.toArray(result);
            }
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("keyIndex=").append(StringEx.asList(keyIndex)). // NOI18N
                    append("\t").append("result=").append( // NOI18N
                    StringEx.asList(result)); // NOI18N
            Log.logger.info(txt.toString());
        }

        // Element 0 is the key array and element 1 is the value array; either can be null.
        return new Object[]{keyIndex, result,};
    }

    /**
     * 从XML对象中读出keyIndex数组和result数组
     */
    public static Object[] readXML(Element element) {
        // A null element returns null instead of a pair. Every "props" child is processed, so with
        // several of them the last one decides the arrays.
        if (element == null)
            return null;
        String[] keyIndex = null;
        Object[] result = null;
        String name;
        // for循环语句检测某个元素的所有子节点
        NodeList nodelist1 = element.getChildNodes();
        int length = nodelist1.getLength();
        for (int i1 = 0; i1 < length; i1++) {
            Node node = nodelist1.item(i1);
            if (node instanceof Element) {
                Element elementTmp = (Element) node;
                name = elementTmp.getNodeName();
                if ("props".equals(name)) {
                    String tmp;
                    // Without a "length" attribute the arrays are not allocated here and stay null
                    // or keep the previous size.
                    if ((tmp = BaseUtils.getAttrValue(elementTmp, "length")) != null) {
                        int length1 = StringEx.parseInt(tmp);
                        keyIndex = new String[length1];
                        result = new Object[length1];
                    }
                    // Both arrays are handed to TextXML together with the "prop" child element
                    // name.
                    TextXML.readStringArraysByXML(elementTmp, "prop", keyIndex, result);
                }
            }
        }
        return new Object[]{keyIndex, result,};
    }

    /**
     * 把key值数组和value数组以XML形式写入到PrintWriter中
     */
    public static void writeXML(PrintWriter writer, String[] keyIndex, Object[] result) {
        // Nothing is written for a null key array, and readXML then reads the missing element back
        // as null arrays.
        if (keyIndex != null) {
            TextXML.writeStringArrays(writer, "props", "prop", keyIndex, result); // NOI18N
        }
    }

    /**
     * 把key值数组和value数组以XML形式写入到StringBuffer中
     */
    public static void asXML(StringBuffer buffer, String[] keyIndex, Object[] result) {
        // Same rule as writeXML, but the output goes to a StringBuffer through AsXMLUtil.
        if (keyIndex != null) {
            AsXMLUtil.writeStringArrays(buffer, "props", "prop", keyIndex, result); // NOI18N
        }
    }


}
