package com.milatec.pf.control.text;

/**
 *
 * <p>Title: 对ValueChangeTextField的数据改变后的监听</p>
 *
 * <p>Description: 对ValueChangeTextField的数据改变后的监听</p>
 */
public interface ValueChangeTextFieldModel {
  /**
   * 激发值改变通知
   *
   * @param oldValue String
   * @param newValue String
   */
  public void fireTextFieldChange(String oldValue, String newValue);
}
