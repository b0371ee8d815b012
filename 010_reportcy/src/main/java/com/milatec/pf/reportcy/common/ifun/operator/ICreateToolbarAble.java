/*
 * Declares a getter and a setter for the ICreateToolbar that an object holds.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.common.ifun.ui.ICreateToolbar;

public abstract interface ICreateToolbarAble
{
  public abstract ICreateToolbar getCreateToolbar();

  public abstract void setCreateToolbar(ICreateToolbar paramICreateToolbar);
}
