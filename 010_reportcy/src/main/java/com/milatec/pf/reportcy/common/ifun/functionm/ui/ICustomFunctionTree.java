/*
 * Declares an int display type with a getter and a setter, a refresh call and a cell renderer
 * method.
 */
package com.milatec.pf.reportcy.common.ifun.functionm.ui;

import java.awt.Component;

import javax.swing.JTree;

public abstract interface ICustomFunctionTree
{
  public abstract int getDisplayType();

  /**
   * The parameters follow Swing's TreeCellRenderer order: tree, value, selected, expanded, leaf,
   * row and hasFocus.
   */
  public abstract Component getTreeCellRendererComponent(JTree paramJTree, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, int paramInt, boolean paramBoolean4);

  public abstract void setDisplayType(int paramInt);

  public abstract void refresh();
}
