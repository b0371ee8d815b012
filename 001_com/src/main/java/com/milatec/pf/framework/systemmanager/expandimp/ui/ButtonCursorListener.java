/*
 * Swaps a button's cursor to a hand when the mouse enters it and back to the default when it
 * leaves; ExportManageDlg attaches one to each of its buttons.
 */
package com.milatec.pf.framework.systemmanager.expandimp.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Shows a hand cursor while the mouse is over a button.
 */
class ButtonCursorListener extends MouseAdapter{

	private final ExportManageDlg dialog;

	ButtonCursorListener(ExportManageDlg dialog) {
		this.dialog = dialog;
	}

	public void mouseEntered(MouseEvent e) {
		// The event source is cast to JButton, so this listener must only be registered on JButton
		// instances.
		JButton b = ((JButton) e.getSource());		
		b.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(MouseEvent e) {
		JButton b = ((JButton) e.getSource());
		b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

}
