/*
 * Mouse listener that shows a hand cursor while the pointer is over a button and restores the
 * default cursor when it leaves.
 */
package com.milatec.pf.gl.viewer;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class HoverCursorAdapter extends MouseAdapter {
    private final BisTreeAssistDialog dialog;

    HoverCursorAdapter(BisTreeAssistDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseEntered(MouseEvent e)
    {
        // The event source is cast to JButton, so this adapter may only be registered on buttons.
        JButton b = (JButton) e.getSource();
        b.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e)
    {
        JButton b = (JButton) e.getSource();
        b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
