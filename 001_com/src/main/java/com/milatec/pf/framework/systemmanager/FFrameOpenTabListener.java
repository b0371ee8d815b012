/*
 * Listens to the frame's tab pane and refreshes the frame's init instance whenever the selected
 * tab's title contains 用户信息.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.MessageBox;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FFrameOpenTabListener implements ChangeListener {
    private final FFrame.OpenThread thread;

    FFrameOpenTabListener(FFrame.OpenThread thread) {
        this.thread = thread;
    }

    public void stateChanged(ChangeEvent e) {
        // Nothing happens while the tab pane is missing or no tab is selected, which gives index
        // -1. A failed refresh is shown to the user in a message box and printed, and the tab
        // switch still goes through.
        if (thread.frame.frameTabPane != null) {
            int index = thread.frame.frameTabPane.getSelectedIndex();
            if (index != -1) {
                String selecTitle = thread.frame.frameTabPane
                        .getTitleAt(index);
                if (selecTitle.indexOf("用户信息") > -1) {
                    try {
                        thread.frame.getInitInstance().refresh();
                    } catch (Exception e1) {
                        new MessageBox("事务提醒加载出错！请联系系统管理员！");
                        e1.printStackTrace();
                    }
                }
            }
        }
    }
}
