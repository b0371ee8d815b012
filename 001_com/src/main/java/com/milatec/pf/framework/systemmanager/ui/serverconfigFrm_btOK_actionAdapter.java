/*
 * Forwards each action event unchanged to the ServerConfigDialog's btOK_actionPerformed handler,
 * which owns all the handling logic.
 */
package com.milatec.pf.framework.systemmanager.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class serverconfigFrm_btOK_actionAdapter implements ActionListener {
  ServerConfigDialog adaptee;

  serverconfigFrm_btOK_actionAdapter(ServerConfigDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btOK_actionPerformed(e);
  }
}
