/*
 * Passes each action event, unchanged, to the stored FunctionModelManagerDialog's
 * okBtnActionListenter, so the dialog itself decides what the button does.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Ok_Btn_ActionListener implements ActionListener {
  FunctionModelManagerDialog functionManager = null;
  Ok_Btn_ActionListener(FunctionModelManagerDialog functionManager){
    this.functionManager = functionManager;
  }
  public void actionPerformed(ActionEvent e) {
    functionManager.okBtnActionListenter(e);

  }
}
