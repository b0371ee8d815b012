/*
 * Describes one query parameter, combining the imported Parameter type with XML output. It adds
 * ChName, data type and scale, input and compare types, source settings, display and input
 * switches, an index, a value with a separate display value, and an array of target sources.
 */
package com.milatec.pf.reportcy.summary.iface.paras;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.summary.iface.IToSource;
import com.fr.report.parameter.Parameter;

/**
 * 参数接口
 */
public interface IParameter extends IXMLAble, Parameter {
  public String getChName();

  public void setChName(String value);

  public String getDataType();

  public void setDataType(String value);

  public String getSource();

  public void setSource(String value);

  public String getCompareType();

  public void setCompareType(String value);

  public String getInputType();

  public void setInputType(String value);

  public String getName();

  public void setName(String value);

  /**
   * Value and display value are separate Objects; setting one does not set the other through this
   * interface.
   */
  public Object getValue();

  public void setValue(Object value);

  public int getCsly();

  public void setCsly(int value);

  public boolean isShowInAdvanced();

  public void setShowInAdvanced(boolean value);

  public boolean isDisplayParamToQueryResultAreaOfClient();

  public void setDisplayParamToQueryResultAreaOfClient(boolean value);

  public boolean isDisplayInOneRow();

  public void setDisplayInOneRow(boolean value);

  public boolean isSourceIsConfig();

  public void setSourceIsConfig(boolean value);

  public boolean isNeedCharacterOperator();

  public void setNeedCharacterOperator(boolean value);

  public int getDataScale();

  public void setDataScale(int value);

  /**
   * Some switches such as MustInput are booleans, while Enable and IsDisplay below are ints, so
   * callers must use the type each accessor declares.
   */
  public boolean isMustInput();

  public void setMustInput(boolean value);

  public int getIndex();

  public void setIndex(int value);

  public int getEnable();

  public void setEnable(int value);

  public Object getDispValue();

  public void setDispValue(Object value);

  public int getIsDisplay();

  public void setIsDisplay(int value);

  /**
   * Source type is an int here but a String on IEnumSource.
   */
  public int getSourceType();

  public void setSourceType(int value);

  public int getType();

  public void setType(int value);

  /**
   * A parameter can carry several target sources of type IToSource, the same base type that
   * IExpandToSource extends.
   */
  public IToSource[] getToSourceArray();

  public void setToSourceArray(IToSource[] value);

  public String getJoinBefore();

  public void setJoinBefore(String value);

}
