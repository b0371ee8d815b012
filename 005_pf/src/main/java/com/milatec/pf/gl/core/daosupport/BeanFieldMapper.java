/*
 * Maps one database column to a bean property through reflective getter and setter methods. It
 * writes column values into beans, converting types when needed through a shared
 * ObjectTransferWrapper.
 */
package com.milatec.pf.gl.core.daosupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanFieldMapper implements FieldMapper {
  AbstractBeanMapper owner = null;

  String dbField = null;
  String propertyName = null;
  Class propertyType = null;
  Method getterMethod = null;
  Method setterMethod = null;

  /**
   * Static, so every mapper shares one converter.
   */
  static ObjectTransferWrapper objectTransfer = new ObjectTransferWrapper();

  BeanFieldMapper(String dbField, String propertyName, Class propertyType,
                  Method getterMethod, Method setterMethod) {
    this.dbField = dbField;
    this.propertyName = propertyName;
    this.propertyType = propertyType;
    this.getterMethod = getterMethod;
    this.setterMethod = setterMethod;
  }

  public String getDbField() {
    return dbField;
  }

  public void setDbField(String dbField) {
    this.dbField = dbField;
  }

  public Class getPropertyType() {
    return propertyType;
  }

  public Method getGetterMethod() {
    return getterMethod;
  }

  public Method getSetterMethod() {
    return setterMethod;
  }

  public AbstractBeanMapper getOwner() {
    return owner;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public void setPropertyValue(Object bean, Object value) throws
      IllegalArgumentException, IllegalAccessException,
      InvocationTargetException {
    // A null value leaves the property untouched instead of setting it to null.
    if (value == null) {
      return;
    }

    // Only exact class equality skips conversion. A subclass value goes through conversion, and so
    // does any value for a primitive property such as int, because a value's class is never
    // int.class.
    if (this.getPropertyType() == value.getClass()) {
      this.setterMethod.invoke(bean, new Object[] {value});
    }
    else {
      Object transObj = objectTransfer.converteValue(this.getPropertyType(),
          value);
      this.setterMethod.invoke(bean, new Object[] {transObj});
    }
  }

  public void setOwner(AbstractBeanMapper owner) {
    this.owner = owner;
  }

}
