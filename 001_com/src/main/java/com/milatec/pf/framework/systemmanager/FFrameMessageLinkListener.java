/*
 * Makes the frame's message label act as a link. A click starts a MsgViewThread and hands it, with
 * the frame, to a MultiThreadHelp. Hovering shows a hand cursor and a tooltip inviting the user to
 * open the message list.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.util.MultiThreadHelp;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FFrameMessageLinkListener extends MouseAdapter {
    private final FFrame frame;

    FFrameMessageLinkListener(FFrame frame) {
        this.frame = frame;
    }

    public void mouseClicked(MouseEvent e) {
        FFrame.MsgViewThread mvt = new FFrame.MsgViewThread(frame);
        mvt.start();
        MultiThreadHelp mth = new MultiThreadHelp(frame, mvt);
        mth.start();
    }

    public void mouseEntered(MouseEvent e) {
        frame.lblmsg.setCursor(new Cursor(Cursor.HAND_CURSOR));
        frame.lblmsg.setToolTipText("点击查看您的消息列表");
    }

    public void mouseExited(MouseEvent e) {
        frame.lblmsg.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
