/*
 * Add action for FunctionManageDialog1: the constructor sets its display name and add icon, and
 * each event calls addModelBtn_actionPerformd on the dialog, not a plain add handler.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Add_Btn_ActionListener extends TreeNodeUpdateAction implements ActionListener
{
    FunctionManageDialog1 functionManager = null;

    Add_Btn_ActionListener(FunctionManageDialog1 functionManager)
    {
        super(null);
        setName("函数增加");
        setSmallIcon(DesignUtils.getIcon("/images/control/add.png"));
        this.functionManager = functionManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        functionManager.addModelBtn_actionPerformd(e);
    }

}
