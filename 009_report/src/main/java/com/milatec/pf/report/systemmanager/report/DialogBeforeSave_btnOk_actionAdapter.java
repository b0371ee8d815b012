/*
 * Forwards OK button action events to DialogBeforeSave.btnOk_actionPerformed, which closes the
 * dialog only when a name was entered.
 */
package com.milatec.pf.report.systemmanager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogBeforeSave_btnOk_actionAdapter implements ActionListener {
  DialogBeforeSave adaptee;

  DialogBeforeSave_btnOk_actionAdapter(DialogBeforeSave adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnOk_actionPerformed(e);
  }
}
