/*
 * Declares one callback with no arguments for signalling completion.
 */
package com.milatec.pf.reportcy.common.ifun.event;

public abstract interface ICompleteAction
{
  public abstract void completed();
}
