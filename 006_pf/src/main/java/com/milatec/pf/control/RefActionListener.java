/*
 * Action listener that hands each action event to a method named "actionPerformed" on its owner
 * container, found by reflection, and does nothing if the owner has no such method.
 */
package com.milatec.pf.control;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 把动作事件交给所属容器的 actionPerformed 方法处理
 */
public class RefActionListener implements ActionListener {

    private Container owner;

    public RefActionListener(Container owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        RefInvoker.invoke(owner, "actionPerformed", e);
    }
}
