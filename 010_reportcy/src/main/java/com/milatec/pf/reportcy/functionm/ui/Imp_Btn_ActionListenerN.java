/*
 * Import action for a FunctionNativeManagerDialog: the constructor gives the TreeNodeUpdateAction
 * base a null argument, the name "导入" and an open-file icon, and each action event goes to that
 * dialog's impBtn_actionPerformd.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Imp_Btn_ActionListenerN extends TreeNodeUpdateAction implements ActionListener {
  FunctionNativeManagerDialog functionManager = null;
  Imp_Btn_ActionListenerN(FunctionNativeManagerDialog functionManager){
  	super(null);
  	setName("导入");
    setSmallIcon(DesignUtils.getIcon("/images/file/open.png"));
    this.functionManager = functionManager;
  }
  public void actionPerformed(ActionEvent e) {
    functionManager.impBtn_actionPerformd(e);

  }
}
