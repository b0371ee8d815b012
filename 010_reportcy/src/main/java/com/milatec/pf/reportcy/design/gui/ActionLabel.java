/*
 * Label styled as an underlined blue link with a hand cursor; a mouse click is passed on as an
 * action event to the single listener given through setActionListener, if there is one.
 */
package com.milatec.pf.reportcy.design.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * 像链接一样的标签: 蓝色, 手形光标, 点击时通知 ActionListener.
 */
public class ActionLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	private ActionListener actionListener;

	public ActionLabel(String text) {
		// Wraps the text in HTML, so getText(), and with it the action command, returns the
		// wrapped form: "Open" becomes "<html><u>Open</u></html>".
		super("<html><u>" + text + "</u></html>");
		setForeground(Color.blue);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (actionListener != null) {
					actionListener.actionPerformed(new ActionEvent(ActionLabel.this, ActionEvent.ACTION_PERFORMED,
							getText()));
				}
			}
		});
	}

	public void setActionListener(ActionListener actionListener) {
		// Replaces any earlier listener; null stops clicks from being reported.
		this.actionListener = actionListener;
	}
}
