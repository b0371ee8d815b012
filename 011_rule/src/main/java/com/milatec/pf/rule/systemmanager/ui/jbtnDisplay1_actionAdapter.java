/*
 * Passes each action event on to the display handler of the UINewRuleEdit it was built with.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;

class jbtnDisplay1_actionAdapter implements java.awt.event.ActionListener {
  UINewRuleEdit adaptee;

  jbtnDisplay1_actionAdapter(UINewRuleEdit adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jbtnDisplay_actionPerformed(e);
  }
}
