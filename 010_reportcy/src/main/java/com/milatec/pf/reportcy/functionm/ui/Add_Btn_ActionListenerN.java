/*
 * Carries the same label and add icon as the FunctionManageDialog1 add action, but is bound to
 * FunctionNativeManagerDialog; each event is passed straight to its addBtn_actionPerformd handler.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Add_Btn_ActionListenerN extends TreeNodeUpdateAction implements ActionListener
{
    FunctionNativeManagerDialog functionManager = null;

    Add_Btn_ActionListenerN(FunctionNativeManagerDialog functionManager)
    {
        super(null);
        setName("函数增加");
        setSmallIcon(DesignUtils.getIcon("/images/control/add.png"));
        this.functionManager = functionManager;

    }

    public void actionPerformed(ActionEvent e)
    {
        functionManager.addBtn_actionPerformd(e);
    }
    
}
