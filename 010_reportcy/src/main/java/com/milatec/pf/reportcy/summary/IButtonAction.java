/*
 * A Swing action that shows the given name and hands each action event to the listener it was
 * built with. That listener must not be null when the action fires.
 */
package com.milatec.pf.reportcy.summary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * 以名字和监听器建立的按钮动作.
 */
public class IButtonAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final ActionListener listener;

	public IButtonAction(String name, ActionListener listener) {
		super(name);
		this.listener = listener;
	}

	public void actionPerformed(ActionEvent e) {
		listener.actionPerformed(e);
	}
}
