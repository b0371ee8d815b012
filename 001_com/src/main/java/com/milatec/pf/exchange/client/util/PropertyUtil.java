/*
 * Splits a delimited string of name/value pairs into a HashMap, either with fixed '#' and ';'
 * separators or with separators the caller supplies. A null string throws before parsing starts. A
 * malformed string logs an error and returns the pairs parsed so far.
 */
package com.milatec.pf.exchange.client.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PropertyUtil {
    private static Logger log = Logger.getLogger(PropertyUtil.class);

    /**
     * 备份中的属性字符 参数名1#参数值1;参数名2#参数值2;..................
     */
    public static Map getPropertyMap(String propertyStr) {
        int pos = propertyStr.lastIndexOf(";");

        // Appends a trailing separator when it is missing, so the last value ends like the others:
        // "a#1;b#2" becomes "a#1;b#2;".
        if (pos != propertyStr.length() - 1) {
            propertyStr = propertyStr + ";";
        }

        Map ret = new HashMap();

        try {
            // Each pass cuts the name up to '#' and then the value up to the next ';'. "a#1;b#2;"
            // yields a=1 and b=2. A trailing segment without '#', such as "c" in "a#1;c", is
            // dropped, and a repeated name keeps its last value.
            for (int i = propertyStr.indexOf("#"); i != -1;
                 i = propertyStr.indexOf("#")) {
                String name = propertyStr.substring(0, i);
                propertyStr = propertyStr.substring(i + 1);
                i = propertyStr.indexOf(";");

                String value = propertyStr.substring(0, i);
                propertyStr = propertyStr.substring(i + 1);

                ret.put(name, value);
            }
        } catch (Exception ex) {
            log.error("适配器或路由的属性字符配置有错误，请查看数据库");
        }

        return ret;
    }

    /**
     * Parses the same way with caller-chosen separators. Each cut skips one character past a
     * match, so the separators are treated as single characters.
     */
    public static Map getPropertyMap(String propertyStr, String propertySeperator, String valueSeperator) {
        int pos = propertyStr.lastIndexOf(propertySeperator);

        if (pos != propertyStr.length() - 1) {
            propertyStr = propertyStr + propertySeperator;
        }

        Map ret = new HashMap();

        try {
            for (int i = propertyStr.indexOf(valueSeperator); i != -1;
                 i = propertyStr.indexOf(valueSeperator)) {
                String name = propertyStr.substring(0, i);
                propertyStr = propertyStr.substring(i + 1);
                i = propertyStr.indexOf(propertySeperator);

                String value = propertyStr.substring(0, i);
                propertyStr = propertyStr.substring(i + 1);

                ret.put(name, value);
            }
        } catch (Exception ex) {
            log.error("适配器或路由的属性字符配置有错误，请查看数据库");
        }

        return ret;
    }
}
