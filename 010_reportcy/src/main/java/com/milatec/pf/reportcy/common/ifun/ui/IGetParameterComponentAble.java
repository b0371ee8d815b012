/*
 * Looks up parameter DataField objects by name, or returns all of them as an array.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.control.DataField;

/**
 * @todo 获取参数列表的渲染对象
 */
public interface IGetParameterComponentAble 
{
  public DataField getDataFieldByName(String name);

  public DataField[] getDataFieldArray();
}
