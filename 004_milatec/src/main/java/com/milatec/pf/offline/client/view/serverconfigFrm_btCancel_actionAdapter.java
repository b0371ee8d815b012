/*
 * Forwards each action event to btCancel_actionPerformed on the ServerConfigDialog given to its
 * constructor, so that dialog handles this listener's events.
 */
package com.milatec.pf.offline.client.view;

import java.awt.event.ActionEvent;

class serverconfigFrm_btCancel_actionAdapter implements java.awt.event.ActionListener {
    ServerConfigDialog adaptee;

    serverconfigFrm_btCancel_actionAdapter(ServerConfigDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btCancel_actionPerformed(e);
    }
}
