package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Button的鼠标效果
 * 
 * 
 */
class ButtonCursorListener extends MouseAdapter {
	private final ExportManageDlg owner;
	/**
	 * 构造方法
	 * @param owner
	 */
	ButtonCursorListener(ExportManageDlg owner) {
		this.owner = owner;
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
