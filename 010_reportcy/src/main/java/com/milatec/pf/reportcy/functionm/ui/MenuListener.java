/*
 * Convert action for a FunctionManageDialog1: the constructor gives the TreeNodeUpdateAction base
 * a null argument, the name "转换" and an icon, and each action event is passed to
 * registBtn_actionPerformd.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuListener extends TreeNodeUpdateAction implements ActionListener {
  FunctionManageDialog1 functionManager = null;
  MenuListener(FunctionManageDialog1 functionManager){
  	super(null);
  	setName("转换");
    setSmallIcon(DesignUtils.getIcon("images/fbudget/a23.gif"));
    this.functionManager = functionManager;
  }

  public void actionPerformed(ActionEvent e) {
    functionManager.registBtn_actionPerformd(e);
  }

}
