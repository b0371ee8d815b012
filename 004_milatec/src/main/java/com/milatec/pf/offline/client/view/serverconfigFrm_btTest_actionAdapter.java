/*
 * Passes every action event it receives straight to btTest_actionPerformed on the
 * ServerConfigDialog it was constructed with.
 */
package com.milatec.pf.offline.client.view;

import java.awt.event.ActionEvent;

class serverconfigFrm_btTest_actionAdapter implements java.awt.event.ActionListener {
    ServerConfigDialog adaptee;

    serverconfigFrm_btTest_actionAdapter(ServerConfigDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btTest_actionPerformed(e);
    }
}
