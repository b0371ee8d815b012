/*
 * Builds a toolbar into a given parent component and later refreshes it.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import javax.swing.JComponent;

public interface ICreateToolbar 
{
  /**
   * 创建工具条的接口
   */
  public void createToolBar(JComponent parent);
  /**
   * 刷新工具条
   */
  public void refreshToolBar();

}
