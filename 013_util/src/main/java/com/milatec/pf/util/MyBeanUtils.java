/*
 * Builds an entity instance from a map. The class name comes from the "table" key when present,
 * otherwise from "table_name". Every other key whose name matches a writable property, ignoring
 * case, is converted to that property's type and set.
 */
package com.milatec.pf.util;

import java.beans.PropertyDescriptor;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * 由Map生成实体：类名取 table（实体有 table_name 属性时，如 SysTablemanager），否则取 table_name；
 * 其它键按属性名（不分大小写）赋值，值按属性类型转换
 */
public class MyBeanUtils {

	public static Object populate(Map map) throws Exception {
		Object bean = Class.forName((String) map.get(map.containsKey("table") ? "table" : "table_name")).newInstance();
		PropertyDescriptor[] props = PropertyUtils.getPropertyDescriptors(bean);
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String key = String.valueOf(e.getKey());
			Object value = e.getValue();
			for (int i = 0; i < props.length; i++) {
				if (props[i].getWriteMethod() == null || !props[i].getName().equalsIgnoreCase(key))
					continue;
				Class type = props[i].getPropertyType();
				// Values already of the property type pass through unchanged. An empty string
				// becomes null for non-primitive types other than String; all other text is
				// converted by ConvertUtils.
				if (value != null && !type.isInstance(value))
					value = value.toString().equals("") && !type.isPrimitive() && type != String.class ? null
							: ConvertUtils.convert(value.toString(), type);
				// A null is never passed to a primitive setter, so that property keeps its default
				// value.
				if (value != null || !type.isPrimitive())
					props[i].getWriteMethod().invoke(bean, new Object[] { value });
				// Each key sets at most one property, the first one that matches.
				break;
			}
		}
		return bean;
	}
}
