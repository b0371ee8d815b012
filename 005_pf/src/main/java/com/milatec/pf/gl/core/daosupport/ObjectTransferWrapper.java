package com.milatec.pf.gl.core.daosupport;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.SQLException;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * 把 JDBC 取出的值转换为 javabean 属性的类型(基本类型、包装类、BigDecimal、String 等)。
 */
public class ObjectTransferWrapper {

  public ObjectTransferWrapper() {
  }

  /**
   * @param propertyType Class 目标属性类型
   * @param value Object 数据库取出的值
   * @return Object 可直接传给该属性 setter 的值
   */
  public Object converteValue(Class propertyType, Object value) {
    if (value == null || propertyType.isInstance(value)) {
      return value;
    }
    if (value instanceof Clob) {
      try {
        Clob clob = (Clob) value;
        value = clob.getSubString(1, (int) clob.length());
      } catch (SQLException e) {
        throw new RuntimeException(e);
      }
      if (propertyType.isInstance(value)) {
        return value;
      }
    }
    if (propertyType == String.class) {
      // 整数值的 BigDecimal 不带小数部分
      return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
    }
    if (propertyType == Object.class) {
      return value;
    }
    return ConvertUtils.convert(value.toString(), propertyType);
  }

}
