/*
 * Forwards Cancel button clicks to the dialog's btCancel_actionPerformed, which disposes it.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class selectTreeFrm_btCancel_actionAdapter
        implements ActionListener
{
    selectTreeFrm adaptee;

    selectTreeFrm_btCancel_actionAdapter( selectTreeFrm adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.btCancel_actionPerformed( e );
    }
}
