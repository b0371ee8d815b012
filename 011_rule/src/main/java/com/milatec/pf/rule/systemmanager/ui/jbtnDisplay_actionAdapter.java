/*
 * Passes each action event on to the display handler of the UIRuleEdit it was built with.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;

class jbtnDisplay_actionAdapter implements java.awt.event.ActionListener {
  UIRuleEdit adaptee;

  jbtnDisplay_actionAdapter(UIRuleEdit adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jbtnDisplay_actionPerformed(e);
  }
}
