/*
 * Passes each action event on to the OK handler of the UINewRuleEdit it was built with.
 */
package com.milatec.pf.rule.systemmanager.ui;

import java.awt.event.ActionEvent;

class jbtnOk1_actionAdapter implements java.awt.event.ActionListener {
  UINewRuleEdit adaptee;

  jbtnOk1_actionAdapter(UINewRuleEdit adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
	adaptee.jbtnOk_actionPerformed(e);
  }
}
