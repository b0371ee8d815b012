package com.milatec.pf.dictionary.systemmanager.expAndImp;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Shows a hand cursor while the mouse is over a button and restores the default on exit; the event
 * source must be a JButton.
 */
class ButtonCursorListener extends MouseAdapter {
  private final ImportManageDlg dialog;

  ButtonCursorListener(ImportManageDlg dialog) {
    this.dialog = dialog;
  }

  public void mouseEntered(MouseEvent e) {
    JButton b = (JButton)e.getSource();        
    b.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  public void mouseExited(MouseEvent e) {
    JButton b = (JButton)e.getSource();
    b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

}
