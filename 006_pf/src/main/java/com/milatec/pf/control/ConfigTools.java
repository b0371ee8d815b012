/*
 * Applies the attributes of a dom4j element to a control by reflection. Each attribute name is
 * prefixed with set and matched, ignoring case, against the control's public one-argument methods.
 * The string value is then converted to that method's parameter type. Parse failures, exceptions
 * thrown by a setter and access errors become a ControlException that names the control id and the
 * attribute.
 */
package com.milatec.pf.control;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * 把界面配置元素的属性设置到控件上：属性 xxx 的值交给控件的 setXxx 方法
 * （方法名不区分大小写，参数为字符串、数值或布尔值）。控件没有对应方法的属性被忽略。
 */
public class ConfigTools {

    /**
     * Priority when one name has several overloads: String first, then Object, boolean, int, long,
     * float and double; e.g. setWidth(String) wins over setWidth(int).
     */
    private final static Class[] PARAM_ORDER = { String.class, Object.class, boolean.class,
            Boolean.class, int.class, Integer.class, long.class, Long.class, float.class,
            Float.class, double.class, Double.class };

    public static void setAttributes(Control control, Element node) throws ControlException {
        if (control == null || node == null)
            return;
        for (Iterator it = node.attributeIterator(); it.hasNext();) {
            Attribute attr = (Attribute) it.next();
            // getMethods includes inherited public setters, so an attribute such as visible also
            // reaches Swing's setVisible(boolean).
            Method setter = findSetter(control.getClass(), "set" + attr.getName());
            if (setter == null)
                continue;
            try {
                setter.invoke(control, new Object[] { convert(attr.getValue(),
                        setter.getParameterTypes()[0]) });
            } catch (NumberFormatException e) {
                throw new ControlException("控件" + control.getId() + "的属性" + attr.getName()
                        + "的值" + attr.getValue() + "不是数字");
            } catch (InvocationTargetException e) {
                e.getTargetException().printStackTrace();
                throw new ControlException("设置控件" + control.getId() + "的属性"
                        + attr.getName() + "出错:" + e.getTargetException());
            } catch (IllegalAccessException e) {
                throw new ControlException("无法设置控件" + control.getId() + "的属性"
                        + attr.getName());
            }
        }
    }

    /**
     * 名字相同（不区分大小写）的公共方法中，按 PARAM_ORDER 的次序取参数类型最先的一个
     */
    private static Method findSetter(Class type, String name) {
        Method[] methods = type.getMethods();
        for (int p = 0; p < PARAM_ORDER.length; p++) {
            for (int i = 0; i < methods.length; i++) {
                Class[] params = methods[i].getParameterTypes();
                if (params.length == 1 && params[0] == PARAM_ORDER[p]
                        && methods[i].getName().equalsIgnoreCase(name))
                    return methods[i];
            }
        }
        return null;
    }

    private static Object convert(String value, Class type) {
        String v = value.trim();
        // String and Object setters get the value untrimmed; the other types parse the trimmed
        // text.
        if (type == String.class || type == Object.class)
            return value;
        if (type == boolean.class || type == Boolean.class)
            return Boolean.valueOf(v);
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(v);
        if (type == long.class || type == Long.class)
            return Long.valueOf(v);
        if (type == float.class || type == Float.class)
            return Float.valueOf(v);
        // Only double and Double reach this line, since findSetter returns no other parameter
        // types.
        return Double.valueOf(v);
    }
}
