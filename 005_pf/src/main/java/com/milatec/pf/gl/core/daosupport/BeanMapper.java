/*
 * Maps the current row of a ResultSet onto a new instance of one bean class. The constructor
 * introspects the class once and keeps one BeanFieldMapper per writable property under its
 * lower-cased name. getBeanMapper caches one mapper per class in the cache from
 * AbstractBeanMapper. resultSetToObject looks up each column label in lower case and hands the
 * column value to the matching mapper.
 */
package com.milatec.pf.gl.core.daosupport;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 结果集一行到 javabean 的映射：列名(不分大小写)与可写属性同名即赋值，其余列忽略。
 */
public class BeanMapper extends AbstractBeanMapper {

  private final Class beanClass;

  /**
   * 小写属性名 -> FieldMapper
   */
  private final Map fieldMappers = new HashMap();

  private BeanMapper(Class beanClass) {
    this.beanClass = beanClass;
    try {
      BeanInfo info = Introspector.getBeanInfo(beanClass);
      PropertyDescriptor[] pds = info.getPropertyDescriptors();
      for (int i = 0; i < pds.length; i++) {
        // Read-only properties get no mapper, so a column that matches one is ignored.
        if (pds[i].getWriteMethod() == null) {
          continue;
        }
        FieldMapper mapper = new BeanFieldMapper(pds[i].getName().toLowerCase(), pds[i].getName(),
            pds[i].getPropertyType(), pds[i].getReadMethod(), pds[i].getWriteMethod());
        mapper.setOwner(this);
        fieldMappers.put(mapper.getDbField(), mapper);
      }
    } catch (IntrospectionException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * 取得(并缓存)某个 javabean 类的映射器
   */
  public static BeanMapper getBeanMapper(Class beanClass) {
    // Keyed by the Class object, so only the first call for a class pays the introspection cost.
    Map cache = getBeanMapperCache();
    BeanMapper mapper = (BeanMapper) cache.get(beanClass);
    if (mapper == null) {
      mapper = new BeanMapper(beanClass);
      cache.put(beanClass, mapper);
    }
    return mapper;
  }

  public Object resultSetToObject(ResultSet rs) throws SQLException {
    Object bean;
    try {
      // The bean class needs an accessible no-arg constructor.
      bean = beanClass.newInstance();
    } catch (Exception e) {
      throw new RuntimeException("Can not instance " + beanClass.getName(), e);
    }
    ResultSetMetaData meta = rs.getMetaData();
    for (int i = 1; i <= meta.getColumnCount(); i++) {
      // Both sides are lower-cased, so column "VOUID" matches property vouId, while "VOU_ID"
      // matches nothing and is skipped.
      FieldMapper mapper = (FieldMapper) fieldMappers.get(meta.getColumnLabel(i).toLowerCase());
      if (mapper == null) {
        continue;
      }
      try {
        // Type conversion is left to the FieldMapper; a failure names the property and the class.
        mapper.setPropertyValue(bean, rs.getObject(i));
      } catch (Exception e) {
        throw new RuntimeException("Can not set property " + mapper.getPropertyName()
            + " of " + beanClass.getName(), e);
      }
    }
    return bean;
  }

}
