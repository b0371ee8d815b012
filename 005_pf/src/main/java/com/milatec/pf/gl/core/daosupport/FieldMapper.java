package com.milatec.pf.gl.core.daosupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>表字段名称---类字段名称映射接口</p>
 */
public interface FieldMapper {

  public String getDbField();

  public Class getPropertyType();

  public Method getGetterMethod();

  public Method getSetterMethod();

  /**
   * The bean mapper this field belongs to. In BeanFieldMapper it stays null until setOwner is
   * called.
   */
  public AbstractBeanMapper getOwner();

  public void setOwner(AbstractBeanMapper owner);

  public String getPropertyName();

  /**
   * 给指定的 property 赋值
   * @param bean Object
   * @param value Object
   * @throws IllegalArgumentException
   * @throws IllegalAccessException
   * @throws InvocationTargetException
   */
  public void setPropertyValue(Object bean, Object value) throws
      IllegalArgumentException,
      IllegalAccessException,
      InvocationTargetException;

}
