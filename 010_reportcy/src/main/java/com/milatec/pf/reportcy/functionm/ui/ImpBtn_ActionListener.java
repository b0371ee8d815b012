/*
 * Forwards every action event it receives to the stored FunctionDisplayDialog's
 * impBtn_actionPerformed, passing the event through unchanged.
 */
package com.milatec.pf.reportcy.functionm.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImpBtn_ActionListener implements ActionListener{
  FunctionDisplayDialog functionDisplay=null;
  public ImpBtn_ActionListener(FunctionDisplayDialog funcDis){
    functionDisplay = funcDis;
  }
  public void actionPerformed(ActionEvent e){
    functionDisplay.impBtn_actionPerformed(e);
  }
}
