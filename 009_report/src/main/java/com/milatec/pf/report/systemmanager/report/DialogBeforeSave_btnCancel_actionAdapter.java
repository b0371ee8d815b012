/*
 * Forwards Cancel button action events to DialogBeforeSave.btnCancel_actionPerformed, which
 * records code 2 and disposes the dialog.
 */
package com.milatec.pf.report.systemmanager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogBeforeSave_btnCancel_actionAdapter implements ActionListener {
  DialogBeforeSave adaptee;

  DialogBeforeSave_btnCancel_actionAdapter(DialogBeforeSave adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
