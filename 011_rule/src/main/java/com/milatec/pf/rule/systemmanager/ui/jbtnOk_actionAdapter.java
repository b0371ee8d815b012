/*
 * Passes each action event on to the OK handler of the UIRuleEdit it was built with.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;

class jbtnOk_actionAdapter implements java.awt.event.ActionListener {
  UIRuleEdit adaptee;

  jbtnOk_actionAdapter(UIRuleEdit adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jbtnOk_actionPerformed(e);
  }
}
