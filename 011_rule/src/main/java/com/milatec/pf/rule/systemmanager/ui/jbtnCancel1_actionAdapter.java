/*
 * Passes each action event on to the cancel handler of the UINewRuleEdit it was built with.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;

class jbtnCancel1_actionAdapter implements java.awt.event.ActionListener {
  UINewRuleEdit adaptee;

  jbtnCancel1_actionAdapter(UINewRuleEdit adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jbtnCancel_actionPerformed(e);
  }
}
