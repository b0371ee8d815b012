/*
 * Treats the message label as a link. A click also stops the message listen thread if it is still
 * alive and rewrites the label from the frame's current count.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.util.MultiThreadHelp;
import com.milatec.pf.util.Resource;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FFrameMessageMouseListener extends MouseAdapter {
    private final FFrame frame;

    FFrameMessageMouseListener(FFrame frame) {
        this.frame = frame;
    }

    public void mouseClicked(MouseEvent e) {
        FFrame.MsgViewThread mvt = new FFrame.MsgViewThread(frame);
        mvt.start();
        MultiThreadHelp mth = new MultiThreadHelp(frame, mvt);
        mth.start();
        if (frame.messageglistenThread.isAlive())
            frame.messageglistenThread.setStop(true);
        // With count_curr 3, the label gets the message icon and the text 您有3条新消息. With 0 or less,
        // the icon is cleared and the label says there are no new messages.
        if (frame.count_curr > 0) {
            frame.lblmsg.setIcon(Resource.getImage("message.gif"));
            frame.lblmsg.setText("您有" + frame.count_curr + "条新消息");
        } else {
            frame.lblmsg.setIcon(null);
            frame.lblmsg.setText("您没有新的消息");
        }
    }

    public void mouseEntered(MouseEvent e) {
        frame.lblmsg.setCursor(new Cursor(Cursor.HAND_CURSOR));
        frame.lblmsg.setToolTipText("点击查看您的消息列表");
    }

    public void mouseExited(MouseEvent e) {
        frame.lblmsg.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
