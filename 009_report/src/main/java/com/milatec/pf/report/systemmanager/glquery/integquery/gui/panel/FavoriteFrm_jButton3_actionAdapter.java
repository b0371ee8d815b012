/*
 * Forwards action events from FavoriteFrm's third button to jButton3_actionPerformed on the dialog
 * it was built with.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FavoriteFrm_jButton3_actionAdapter implements ActionListener {
  FavoriteFrm adaptee;

  FavoriteFrm_jButton3_actionAdapter(FavoriteFrm adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton3_actionPerformed(e);
  }
}
