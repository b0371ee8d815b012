/*
 * Gives the task alerter link-like feedback. Hovering turns its text and a line border blue, and
 * leaving restores black text and the alerter's own saved border. A click stops the frame's listen
 * thread before calling showTask(1).
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

class FFrameTaskAlerterMouseListener extends MouseAdapter {
    private final FFrame.TaskAlerter alerter;

    FFrameTaskAlerterMouseListener(FFrame.TaskAlerter alerter) {
        this.alerter = alerter;
    }

    public void mouseClicked(MouseEvent e) {
        alerter.frame.stringglistenThread.setStop(true);
        alerter.showTask(1);
    }

    public void mouseEntered(MouseEvent e) {
        alerter.setForeground(Color.BLUE);
        alerter.setBorder(BorderFactory.createLineBorder(Color.BLUE));
    }

    public void mouseExited(MouseEvent e) {
        alerter.setForeground(Color.BLACK);
        alerter.setBorder(alerter.border);
    }
}
