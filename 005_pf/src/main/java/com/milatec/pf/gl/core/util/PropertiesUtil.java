/*
 * Thin wrappers over commons-beanutils PropertyUtils that turn checked failures into
 * RuntimeException with the property name and bean in the message.
 */
package com.milatec.pf.gl.core.util;

import java.util.Map;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * 读写 javabean 或 Map 的属性，支持嵌套属性(如 "EN.chrId")。
 */
public class PropertiesUtil {

    /**
     * 嵌套属性的中间值为 null 时返回 null
     */
    public static Object getProperty(Object bean, String name) {
        try {
            return PropertyUtils.getProperty(bean, name);
        } catch (NestedNullException e) {
            return null;
        } catch (Exception e) {
            throw new RuntimeException("Can not get property " + name + " of " + bean, e);
        }
    }

    public static void setProperty(Object bean, String name, Object value) {
        // A plain key on a Map is put directly; dotted names go through PropertyUtils to reach
        // nested values.
        if (bean instanceof Map && name.indexOf('.') < 0) {
            ((Map) bean).put(name, value);
            return;
        }
        try {
            PropertyUtils.setProperty(bean, name, value);
        } catch (Exception e) {
            throw new RuntimeException("Can not set property " + name + " of " + bean, e);
        }
    }
}
