/*
 * Forwards Cancel button action events to the dialog's btCancel_actionPerformed, which stores an
 * empty result and disposes the dialog.
 */
package com.milatec.pf.control.assist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class selectTableFrm_btCancel_actionAdapter implements ActionListener {
  AbstractTableAssistDialog adaptee;

  selectTableFrm_btCancel_actionAdapter(AbstractTableAssistDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btCancel_actionPerformed(e);
  }
}
