/*
 * Passes each action event on to the cancel handler of the UIRuleEdit it was built with.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;

class jbtnCancel_actionAdapter implements java.awt.event.ActionListener {
  UIRuleEdit adaptee;

  jbtnCancel_actionAdapter(UIRuleEdit adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jbtnCancel_actionPerformed(e);
  }
}
