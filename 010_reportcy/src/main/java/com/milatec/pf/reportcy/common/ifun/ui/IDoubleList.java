/*
 * Two-list plugin panel. Each side is filled from a List or an array, read back as a List,
 * cleared, titled, bordered and rendered separately, and a sort-order combo box can be shown or
 * hidden.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import java.util.List;

import javax.swing.border.Border;

/**
 * @todo 仅仅双表的操作接口
 */
public interface IDoubleList extends IPluginPanel 
{

  void setRightResource(List rightResource);

  void setLeftResource(List leftResource);

  void setLeftListCellRenderer(IDoubleListRenderer renderer);

  void setRightListCellRenderer(IDoubleListRenderer renderer);

  /**
   * The array overloads let callers fill either side without building a List first.
   */
  void setLeftResource(Object[] aL);

  //  清空列表
  void clearRightResource();
  //  清空列表
  void clearLeftResource();
  void setRightResource(Object[] aL);

  List getLeftResource();

  List getRightResource();

  void setBorderLeft(Border border);

  void setBorderRight(Border border);

  void bijiao();

  void setLeftListTitle(String s);

  void setRightListTitle(String s);

  public void setSortOrderComboBoxVisable(boolean visable);


}
