/*
 * Declares one cancel method that takes an argument of any Object type.
 */
package com.milatec.pf.reportcy.common.ifun.event;

public abstract interface ICancelAble
{
  public abstract void cancel(Object paramObject);
}
