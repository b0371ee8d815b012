/*
 * FDialog subclass whose constructor calls jbInit, whose body is empty; its arguments go unused
 * and the tree and card fields stay null.
 */
package com.milatec.pf.report.systemmanager.report;

import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.control.FCard;

/**报表菜单维护对话框**/
public class ReportMenuDialog extends FDialog{
  private FTree sysMenuTree = null;
  private FCard sysMenuDispCard = null;
  public ReportMenuDialog(String reportName,String reportId) {
    jbInit();
  }

  public void jbInit(){
  }
}
