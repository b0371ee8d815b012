/*
 * Attributes of one measure: its ID, column type and group type, plus the SQL fragments, source
 * identifiers and XML output it inherits.
 */
package com.milatec.pf.reportcy.summary.iface.cell;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 度量属性接口
 */
public interface IMeasureAttr extends IXMLAble, ISQLAble {

  public String getColType();

  public void setColType(String value);

  public String getGroupType();

  public void setGroupType(String value);

  public String getMeasureID();

  public void setMeasureID(String value);

}
