/*
 * Lets the to-do label open the first tab. A click stops the frame's listen thread, selects tab 0
 * and stores 0 in Global.currentTabIndex, so the recorded index matches the selection. Hovering
 * shows a hand cursor and a tooltip.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.util.Global;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FFrameTodoMouseListener extends MouseAdapter {
    private final FFrame frame;

    FFrameTodoMouseListener(FFrame frame) {
        this.frame = frame;
    }

    public void mouseClicked(MouseEvent e) {
        frame.stringglistenThread.setStop(true);
        frame.frameTabPane.setSelectedIndex(0);
        Global.currentTabIndex = 0;
    }

    public void mouseEntered(MouseEvent e) {
        frame.stringGlisten
                .setCursor(new Cursor(Cursor.HAND_CURSOR));
        frame.stringGlisten.setToolTipText("点击查看您的待办事项");
    }

    public void mouseExited(MouseEvent e) {
        frame.stringGlisten
                .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
