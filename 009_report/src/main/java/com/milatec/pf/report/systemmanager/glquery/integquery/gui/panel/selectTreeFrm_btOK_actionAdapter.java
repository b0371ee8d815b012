/*
 * Forwards OK button clicks to the dialog's btOK_actionPerformed, which stores the tree selection
 * and hides the dialog.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class selectTreeFrm_btOK_actionAdapter
        implements ActionListener
{
    selectTreeFrm adaptee;

    selectTreeFrm_btOK_actionAdapter( selectTreeFrm adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.btOK_actionPerformed( e );
    }
}
