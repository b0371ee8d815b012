/*
 * Forwards each action event unchanged to the ServerConfigDialog's btCancel_actionPerformed
 * handler, which owns all the handling logic.
 */
package com.milatec.pf.framework.systemmanager.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class serverconfigFrm_btCancel_actionAdapter implements ActionListener {
  ServerConfigDialog adaptee;

  serverconfigFrm_btCancel_actionAdapter(ServerConfigDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btCancel_actionPerformed(e);
  }
}
