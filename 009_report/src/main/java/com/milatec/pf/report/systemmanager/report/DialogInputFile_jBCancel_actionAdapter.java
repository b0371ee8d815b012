/*
 * Forwards Cancel button action events to DialogInputFile.jBCancel_actionPerformed, which sets
 * result code 2 and disposes the dialog.
 */
package com.milatec.pf.report.systemmanager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogInputFile_jBCancel_actionAdapter implements ActionListener {
  DialogInputFile adaptee;

  DialogInputFile_jBCancel_actionAdapter(DialogInputFile adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
