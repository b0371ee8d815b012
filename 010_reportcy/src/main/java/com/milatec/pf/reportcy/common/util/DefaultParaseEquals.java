/*
 * Matches a parameter key against a selectable item and extracts that key back again, for items
 * that are a KeyValuePair, String, Integer, NameDisplayName or IntKeyValuePair. isEquals and
 * getKey read the key from the same place for each type, so the key returned by getKey normally
 * compares equal to its item. Any other type gives false from isEquals and null from getKey.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.gui.uibean.IntKeyValuePair;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.fr.base.KeyValuePair;
import com.fr.base.core.NameDisplayName;

/**
 * 
 * 用于 系统默认的处理参数的解析器.
 * 
 * 
 */
public class DefaultParaseEquals implements IEquals {
    /*
     * @param keyOrObj
     * 
     * @param obj
     * 
     * @return
     * 
     * @see com.milatec.pf.reportcy.common.ifun.IEquals#isEquals(java.lang.Object,
     *      java.lang.Object)
     */
    public boolean isEquals(Object keyOrObj, Object obj) {
        // A null on either side never matches, even when both are null.
        if (keyOrObj == null || obj == null) {
            return false;
        }
        if (obj instanceof KeyValuePair) {
            KeyValuePair kv = (KeyValuePair) obj;
            // Integer keys are compared through StringEx.sNull on both sides instead of equals, so
            // keyOrObj need not be an Integer itself; it only has to give the same result.
            if (kv.getKey() instanceof Integer) // 取值一方的key，为Interger类型<参数类>
            {
                //比对的是两个整型转化成字符串以后的比对。避免null值
                return StringEx.sNull(keyOrObj).equals(StringEx.sNull(kv.getKey()));
            } else {
                if (keyOrObj.equals(kv.getKey())) {
                    return true;
                }
            }
        } else if (obj instanceof String) {
            if (keyOrObj.equals(StringEx.sNullTrim(obj))) {
                return true;
            }
        } else if (obj instanceof Integer) {
            // keyOrObj.equals decides here, so a key of another numeric type, such as a Long, does
            // not match an equal Integer.
            if (keyOrObj.equals((Integer) obj)) {
                return true;
            }
        } else if (obj instanceof NameDisplayName) //这里取Name
        {
            NameDisplayName dis = (NameDisplayName) obj;
            if (keyOrObj.equals(dis.getName())) {
                return true;
            }
        } else if (obj instanceof IntKeyValuePair) {
            IntKeyValuePair ikvp = (IntKeyValuePair)obj;
            if (keyOrObj.equals(new Integer(ikvp.getKey()))) {
                return true;
            }
        }

        return false;
    }

    /*
     * @param selectObj
     * 
     * @return
     * 
     * @see com.milatec.pf.reportcy.common.ifun.IEquals#getKey(java.lang.Object)
     */
    public Object getKey(Object selectObj) {
        //作用与isEquals相反
        if (null == selectObj) {
            return null;
        }
        if (selectObj instanceof KeyValuePair) {
            KeyValuePair kv = (KeyValuePair) selectObj;
            return kv.getKey();
        } else if (selectObj instanceof String) {
            return StringEx.sNullTrim(selectObj);
        } else if (selectObj instanceof Integer) {
            return (Integer) selectObj;
        } else if (selectObj instanceof NameDisplayName) {
            NameDisplayName dis = (NameDisplayName) selectObj;
            return dis.getName();
        } else if (selectObj instanceof IntKeyValuePair) {
            IntKeyValuePair ikvp = (IntKeyValuePair)selectObj;
            return new Integer(ikvp.getKey());
        }
        return null;
    }
}
