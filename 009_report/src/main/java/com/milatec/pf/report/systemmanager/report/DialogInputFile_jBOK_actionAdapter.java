/*
 * Forwards OK button action events to DialogInputFile.jBOK_actionPerformed, which sets result code
 * 0 and disposes the dialog whatever the name holds.
 */
package com.milatec.pf.report.systemmanager.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogInputFile_jBOK_actionAdapter implements ActionListener {
  DialogInputFile adaptee;

  DialogInputFile_jBOK_actionAdapter(DialogInputFile adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
