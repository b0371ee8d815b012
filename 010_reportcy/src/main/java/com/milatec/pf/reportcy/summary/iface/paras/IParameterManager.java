/*
 * Holds query parameters and returns them either all as an array or as one entry looked up by a
 * name string.
 */
package com.milatec.pf.reportcy.summary.iface.paras;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 参数管理器接口
 */
public interface IParameterManager extends IXMLAble {
  public IParameter getIParameterByName(String name);

  public IParameter[] getIParameterArray();
}
