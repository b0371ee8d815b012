/*
 * Declares one callback that receives an IStepsValueAble when the action is performed.
 */
package com.milatec.pf.reportcy.common.ifun.event;

import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;

public abstract interface IAction
{
  public abstract void actionPerformed(IStepsValueAble paramIStepsValueAble);
}
