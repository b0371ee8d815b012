package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Button的鼠标效果
 * 
 * Shows a hand cursor while the mouse is over a button and restores the default on exit; the event
 * source must be a JButton. Built by ExportManageDlg and by ImportManageDlg.
 */
class ButtonCursorListener extends MouseAdapter {
	private final ExportManageDlg owner;
	private final ImportManageDlg dialog;
	/**
	 * 构造方法
	 * @param owner
	 */
	ButtonCursorListener(ExportManageDlg owner) {
		this.owner = owner;
		this.dialog = null;
	}

	ButtonCursorListener(ImportManageDlg dialog) {
		this.owner = null;
		this.dialog = dialog;
	}

	/**
	 * 鼠标进入Button的事件
	 * @param e
	 */
	public void mouseEntered(MouseEvent e) {
		// Casts the event source to JButton, so this listener must be attached to buttons, as
		// changeBtnShaps does.
		JButton b = (JButton)e.getSource();
		b.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	/**
	 * 鼠标离开Button的事件
	 * @param e
	 */
	public void mouseExited(MouseEvent e) {
		JButton b = (JButton) e.getSource();
		b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
