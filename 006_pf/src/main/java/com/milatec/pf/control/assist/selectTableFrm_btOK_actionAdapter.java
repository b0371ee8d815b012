/*
 * Forwards OK button action events to the dialog's btOK_actionPerformed, which stores the selected
 * rows and hides the dialog.
 */
package com.milatec.pf.control.assist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class selectTableFrm_btOK_actionAdapter implements ActionListener {
  AbstractTableAssistDialog adaptee;

  selectTableFrm_btOK_actionAdapter(AbstractTableAssistDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btOK_actionPerformed(e);
  }
}
