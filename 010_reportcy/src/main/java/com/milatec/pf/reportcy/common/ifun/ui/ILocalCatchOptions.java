/*
 * Option panel that exposes its checkbox list and takes option types as key-value pairs and a
 * per-row count; it can switch its children on or off.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.fr.base.KeyValuePair;

import java.util.List;

/** 选择是否本地化
 *
 */

public interface ILocalCatchOptions extends IPluginPanel, IStateTransmitter {
  public List getOptionsCheckBoxList();

  public void setOptionsType(KeyValuePair[] filedNames);

  public void setEveryRowSize(int everyRowSize);
}
