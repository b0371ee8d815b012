/*
 * Lets a container enable or disable its child controls with one flag.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

public interface IStateTransmitter {
  public void setChildrenEnabled(boolean flag);
}
