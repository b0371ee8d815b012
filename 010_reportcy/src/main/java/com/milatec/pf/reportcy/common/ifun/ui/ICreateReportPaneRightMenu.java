/*
 * Builds right-click submenus for a report pane's column, row or grid area from the mouse event,
 * the clicked index and the existing popup menu.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public interface ICreateReportPaneRightMenu {
  public JMenu createColumnPopupMenu(MouseEvent event,int column,JPopupMenu popupMenu);
  public JMenu createRowPopupMenu(MouseEvent event,int row,JPopupMenu popupMenu);
  public JMenu createGridPopupMenu(MouseEvent event, JPopupMenu oldPopUpMenu);
}
