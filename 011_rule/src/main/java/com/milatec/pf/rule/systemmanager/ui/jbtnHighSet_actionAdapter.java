/*
 * Passes each action event on to the high-set handler of the UINewRuleEdit it was built with.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;

class jbtnHighSet_actionAdapter implements java.awt.event.ActionListener {
  UINewRuleEdit adaptee;

  jbtnHighSet_actionAdapter(UINewRuleEdit adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jbtnHighSet_actionPerformed(e);
  }
}
