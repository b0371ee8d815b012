/*
 * Caches, for each bean class, a map from property name to PropertyDescriptor, so each class is
 * introspected once. Instances come only from classInfoFactory, and callers ask them for property
 * types through getReturnType.
 */
package com.milatec.pf.gl.core.daosupport;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * javabean 类的属性信息(属性名 -> 属性描述)，每个类只内省一次。
 */
public class ClassInfo {

  private static final Map classInfoCache = new WeakHashMap();

  private final Map properties = new HashMap();

  private ClassInfo(Class clazz) {
    try {
      BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
      PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
      for (int i = 0; i < pds.length; i++) {
        properties.put(pds[i].getName(), pds[i]);
      }
    } catch (IntrospectionException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * synchronized so that concurrent callers share the one WeakHashMap without racing on it and get
   * the same ClassInfo for a class.
   */
  public static synchronized ClassInfo classInfoFactory(Class clazz) {
    ClassInfo info = (ClassInfo) classInfoCache.get(clazz);
    if (info == null) {
      info = new ClassInfo(clazz);
      classInfoCache.put(clazz, info);
    }
    return info;
  }

  /**
   * 属性 getter 的返回类型，没有该属性时返回 null
   * @param propertyName String
   * @return Class
   */
  public Class getReturnType(String propertyName) {
    // The lookup is case-sensitive and uses the introspected name, such as "vouId" for getVouId;
    // the inherited getClass also appears as property "class".
    PropertyDescriptor pd = (PropertyDescriptor) properties.get(propertyName);
    return pd == null ? null : pd.getPropertyType();
  }

}
